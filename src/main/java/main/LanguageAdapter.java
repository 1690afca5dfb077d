/*
 * Shows Language items as radio buttons in a RecyclerView and applies the tapped language through
 * LocaleHelper. Until the user taps a row, the row whose code matches the saved language is shown
 * checked. A tap on the row box or on the radio button records the holder's position, redraws
 * every row, then saves and applies that language's code.
 */
package main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import misator.arts.com.chainreactionpro.R;

public class LanguageAdapter extends RecyclerView.Adapter {
    private int selectedPosition = -1;// no selection by default
    /**
     * Replaced in the constructor by the saved code, which falls back to en when nothing is
     * stored.
     */
    private String selectedLanguage = "en";
    /**
     * A raw list whose elements are cast to Language when read, so elements of any other type
     * throw ClassCastException.
     */
    private List languages;
    private Context context;

    public LanguageAdapter(List languages, Context context) {
        this.languages = languages;
        this.context = context;
        this.selectedLanguage = LocaleHelper.getSavedLanguage(context,"en");
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder{
        public RadioButton radioButton;
        public RelativeLayout languageBox;

        public LanguageViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.radio_language);
            languageBox = (RelativeLayout) view.findViewById(R.id.languageBox);
            languageBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives -1 when the holder has no bound position, and the
                    // guard below skips that case.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();// notifies the adapter to refresh and show selected position
                    // The size check skips positions past the end of the list; setLocale also
                    // stores the code, so the adapter's next construction starts from it.
                    if(selectedPosition != -1 && languages.size() > selectedPosition){
                        final Language nitem = (Language)languages.get(selectedPosition);
                        LocaleHelper.setLocale(context, nitem.getCode());
                    }
                }
            });

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();// notifies the adapter to refresh and show selected position
                    if(selectedPosition != -1 && languages.size() > selectedPosition){
                        final Language nitem = (Language)languages.get(selectedPosition);
                        LocaleHelper.setLocale(context, nitem.getCode());
                    }
                }
            });
        }
    }
    public void bindLanguage(LanguageViewHolder h, int position) {
        Language nitem = (Language) languages.get(position);
        h.radioButton.setText(nitem.getName());
        // An explicit tap wins, and passing false here clears a stale check left on a recycled
        // view.
        h.radioButton.setChecked(selectedPosition == position);
        // Used only before any tap. Example: with code de saved and no tap yet, only the row whose
        // code is de is checked.
        if(nitem.getCode().equals(selectedLanguage) && selectedPosition == -1){
            h.radioButton.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LanguageViewHolder instances.
        bindLanguage((LanguageViewHolder)holder, position);
    }
}
