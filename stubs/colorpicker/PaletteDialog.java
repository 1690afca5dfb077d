// Stand-in for the palette colour picker (not served by the registries here): a dialog with the
// given colours in rows of the given number of columns; a tap reports the colour's index and
// value, Cancel or Back reports onCancel. The default colour has a thick ring.
package colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class PaletteDialog {
    private final Activity activity;
    private final Resources resources;
    private OnColorChosenListener listener;
    private int defaultColor;
    private boolean roundButtons;
    private List colors;
    private int columns = 5;

    public interface OnColorChosenListener {
        void onColorChosen(int index, int color);

        void onCancel();
    }

    public PaletteDialog(Activity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    public PaletteDialog setOnColorChosenListener(OnColorChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public PaletteDialog setDefaultColor(int color) {
        this.defaultColor = color;
        return this;
    }

    public PaletteDialog setRoundButtons(boolean round) {
        this.roundButtons = round;
        return this;
    }

    /** @param colors colours as "#RRGGBB" strings */
    public PaletteDialog setColors(List colors) {
        this.colors = colors;
        return this;
    }

    public PaletteDialog setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public void show() {
        int size = (int) (40 * resources.getDisplayMetrics().density);
        final AlertDialog[] dialog = new AlertDialog[1];
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                grid.addView(row);
            }
            final int index = i;
            final int color = Color.parseColor((String) colors.get(i));
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(roundButtons ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(color);
            swatch.setStroke(color == defaultColor ? size / 8 : 2, Color.DKGRAY);
            View button = new View(activity);
            button.setBackground(swatch);
            button.setContentDescription((String) colors.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].dismiss();
                    listener.onColorChosen(index, color);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(button, params);
        }
        dialog[0] = new AlertDialog.Builder(activity)
                .setView(grid)
                .setNegativeButton(resources.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog[0].show();
    }
}
