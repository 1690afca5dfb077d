/*
 * Pairs a cell position with a player number, both fixed by the constructor.
 */
package misator.arts.com.chainreactionpro;

public class Move {

    Cell position;
    int player;

    public int getPlayer(){
        return player;
    }
    public Cell getPosition(){
        return position;
    }

    public Move( Cell p, int pl ){
        position = p;
        player = pl;
    }
}
