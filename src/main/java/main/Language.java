/*
 * Holds one selectable language: a display name, a code passed to the locale helper, and a numeric
 * id that has no getter here.
 */
package main;

public class Language{
    long id;
    String name, code;

    public Language(String name, long id, String code){
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
