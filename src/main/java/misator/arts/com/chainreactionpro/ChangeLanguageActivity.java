/*
 * Shows the app's languages as a scrolling list with dividers, then scrolls it so the saved
 * language is in view. onCreate sets up the RecyclerView with a LinearLayoutManager, gives
 * LanguageAdapter a freshly built list and this activity, and calls scrollToSelectedLanguage last.
 * That method builds the list a second time to find the saved code's index, so both copies must
 * come out in the same order. The okay button's listener just calls finish().
 */
package misator.arts.com.chainreactionpro;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import main.Language;
import main.LanguageAdapter;
import main.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and then dereferenced by scrollToSelectedLanguage, so that method must
     * not run before onCreate has set this field.
     */
    private RecyclerView languageList;
    /**
     * Used only to attach the listener that closes the activity.
     */
    private ImageView okayButton;

    /**
     * Builds a new list on every call, with 70 entries in the order the rows are shown, and that
     * order is also the index space scrollToSelectedLanguage searches. Each entry holds a display
     * name, a long number passed through as given, and a locale code.
     */
    private List<Language> buildLanguageList() {
        List<Language> languages = new ArrayList<>();
        // Codes are matched with case-sensitive equals in scrollToSelectedLanguage, so a saved
        // code finds its row only if it is spelled exactly as written here.
        languages.add(new Language("Afrikaans", 2131951643L, "af"));
        languages.add(new Language("Shqiptare", 2131952033L, "sq"));
        languages.add(new Language("\u12a0\u121b\u122d\u129b", 2131951698L, "am"));
        languages.add(new Language("\u0639\u0631\u0628\u0649", 2131951735L, "ar"));
        languages.add(new Language("\u0570\u0561\u0575\u0565\u0580\u0565\u0576", 2131951823L, "hy"));
        languages.add(new Language("Az\u0259rbaycan dili", 2131951736L, "az"));
        languages.add(new Language("\u09ac\u09be\u0982\u09b2\u09be", 2131951740L, "bn"));
        languages.add(new Language("Euskara", 2131951796L, "eu"));
        languages.add(new Language("\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f", 2131951738L, "be"));
        languages.add(new Language("\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438", 2131951739L, "bg"));
        languages.add(new Language("Burmanski", 2131951956L, "my"));
        languages.add(new Language("Catal\u00e0", 2131951748L, "ca"));
        languages.add(new Language("\u4e2d\u56fd\u4eba", 2131951754L, "cn"));
        languages.add(new Language("Hrvatski", 2131951821L, "hr"));
        languages.add(new Language("\u010de\u0161tina", 2131951780L, "cs"));
        languages.add(new Language("dansk", 2131951783L, "da"));
        languages.add(new Language("Deutsch", 2131951784L, "de"));
        languages.add(new Language("Dutch", 2131951962L, "nl"));
        languages.add(new Language("English", 2131951787L, "en"));
        languages.add(new Language("Espa\u00f1ol", 2131951794L, "es"));
        languages.add(new Language("Estonian", 2131951795L, "et"));
        languages.add(new Language("Pilipino", 2131951808L, "fil"));
        languages.add(new Language("Suomalainen", 2131951807L, "fi"));
        languages.add(new Language("Fran\u00e7ais", 2131951810L, "fr"));
        languages.add(new Language("\u10e5\u10d0\u10e0\u10d7\u10d5\u10d4\u10da\u10d8", 2131951832L, "ka"));
        languages.add(new Language("\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", 2131951786L, "el"));
        languages.add(new Language("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", 2131951816L, "gu"));
        languages.add(new Language("\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", 2131951830L, "iw"));
        languages.add(new Language("\u0939\u093f\u0902\u0926\u0940", 2131951818L, "hi"));
        languages.add(new Language("Magyar", 2131951822L, "hu"));
        languages.add(new Language("\u00cdslenska", 2131951827L, "is"));
        languages.add(new Language("Bahasa Indonesia", 2131951825L, "id"));
        languages.add(new Language("Italiano", 2131951828L, "it"));
        languages.add(new Language("\u65e5\u672c\u8a9e", 2131951831L, "ja"));
        languages.add(new Language("\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", 2131951835L, "kn"));
        languages.add(new Language("\u049a\u0430\u0437\u0430\u049b", 2131951833L, "kk"));
        languages.add(new Language("\u1781\u17d2\u1798\u17c2\u179a", 2131951834L, "km"));
        languages.add(new Language("\ud55c\uad6d\uc5b4", 2131951836L, "ko"));
        languages.add(new Language("\u041a\u044b\u0440\u0433\u044b\u0437\u0447\u0430", 2131951837L, "ky"));
        languages.add(new Language("\u0ec1\u0eae\u0e87\u200b\u0e87\u0eb2\u0e99", 2131951839L, "lo"));
        languages.add(new Language("Latvietis", 2131951845L, "lv"));
        languages.add(new Language("Lietuvis", 2131951844L, "lt"));
        languages.add(new Language("\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438", 2131951884L, "mk"));
        languages.add(new Language("Bahasa Melayu", 2131951892L, "ms"));
        languages.add(new Language("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02", 2131951885L, "ml"));
        languages.add(new Language("\u092e\u0930\u093e\u0920\u0940", 2131951891L, "mr"));
        languages.add(new Language("\u041c\u043e\u043d\u0433\u043e\u043b", 2131951886L, "mn"));
        languages.add(new Language("\u0928\u0947\u092a\u093e\u0932\u0940", 2131951960L, "ne"));
        languages.add(new Language("norsk", 2131951963L, "no"));
        languages.add(new Language("\u0641\u0627\u0631\u0633\u06cc", 2131951800L, "fa"));
        languages.add(new Language("Polskie", 2131951993L, "pl"));
        languages.add(new Language("Portugu\u00eas", 2131952001L, "pt"));
        languages.add(new Language("\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40", 2131951983L, "pa"));
        languages.add(new Language("Rom\u00e2n\u0103", 2131952004L, "ro"));
        languages.add(new Language("Romansh", 2131952003L, "rm"));
        languages.add(new Language("\u0440\u0443\u0441\u0441\u043a\u0438\u0439", 2131952006L, "ru"));
        languages.add(new Language("\u0421\u0440\u043f\u0441\u043a\u0438", 2131952034L, "sr"));
        languages.add(new Language("\u0dc3\u0dd2\u0d82\u0dc4\u0dbd", 2131952022L, "si"));
        languages.add(new Language("Slov\u00e1k", 2131952026L, "sk"));
        languages.add(new Language("Sloven\u0161\u010dina", 2131952027L, "sl"));
        languages.add(new Language("Kiswahili", 2131952039L, "sw"));
        languages.add(new Language("svenska", 2131952038L, "sv"));
        languages.add(new Language("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", 2131952040L, "ta"));
        languages.add(new Language("\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41", 2131952041L, "te"));
        languages.add(new Language("\u0e44\u0e17\u0e22", 2131952042L, "th"));
        languages.add(new Language("T\u00fcrk", 2131952043L, "tr"));
        languages.add(new Language("\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439", 2131952044L, "uk"));
        languages.add(new Language("\u0627\u0631\u062f\u0648", 2131952046L, "ur"));
        languages.add(new Language("Ti\u1ebfng Vi\u1ec7t", 2131952050L, "vi"));
        languages.add(new Language("Zulu", 2131952056L, "zu"));
        return languages;
    }

    /**
     * Finds the saved language's index by walking the list from the start and stopping at the
     * first code that matches. If a code appeared twice, the first index would win. If nothing
     * matches, position ends at the list size.
     */
    private void scrollToSelectedLanguage() {
        // "en" is passed as the default value for this lookup.
        String savedLang = LocaleHelper.getSavedLanguage(this, "en");
        List<Language> languages = buildLanguageList();
        // Counts the entries passed over before the match, so it ends as the zero-based index of
        // the matching row.
        int position = 0;
        for (Language lang : languages) {
            if (savedLang.equals(lang.getCode())) {
                break;
            }
            position++;
        }
        // Only indices 9 and above scroll, with the index less 5. The default "en" sits at index
        // 18, so 13 is passed. An unmatched code passes 65.
        if (position > 8) {
            // Aims five rows above the match, so the saved language lands below that row instead
            // of right at the edge of the visible list.
            languageList.scrollToPosition(position - 5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they would find no
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        languageList = findViewById(R.id.changelanguage);
        okayButton = findViewById(R.id.okay);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        languageList.setLayoutManager(linearLayout);
        // Takes its orientation from the layout manager, so the dividers run between rows in the
        // same direction the list scrolls.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(languageList.getContext(), linearLayout.getOrientation());
        languageList.addItemDecoration(dividerItemDecoration);
        // The adapter gets its own list instance, separate from the one scrollToSelectedLanguage
        // builds. The index found there matches these rows only because buildLanguageList always
        // adds entries in the same order.
        LanguageAdapter languageAdapter = new LanguageAdapter(buildLanguageList(), this);
        languageList.setAdapter(languageAdapter);

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Comes after the layout manager and adapter are set, because RecyclerView needs a layout
        // manager for scrollToPosition to have any effect.
        scrollToSelectedLanguage();
    }
}
