package calvovio.app.gears3navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.audio.ThemePalettes;

import strings.StringDecoder;

/**
 * Lists the styles of ThemePalettes; choosing one stores its colours and options for the watch
 * card.
 */
public class StyleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ThemePalettes.palettes.isEmpty()) {
            ThemePalettes.initPalettes();
        }
        final List<String> styles = new ArrayList<String>(ThemePalettes.palettes.keySet());
        Collections.sort(styles);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, styles));
        list.setItemChecked(styles.indexOf(PreferenceManager.getDefaultSharedPreferences(this).getString(StringDecoder.decode(-242177987790993L), null)), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyStyle(styles.get(position), getApplicationContext(), true, position);
            }
        });
        setContentView(list);
    }

    /**
     * Stores the named palette: colours under the prefix NotificationCard.formatColor reads, text
     * options under their own keys, and the style's name under the style key. With commit the
     * values are written before this returns. position is the style's place in the list, -1 when
     * applied from elsewhere.
     */
    public static void applyStyle(String style, Context context, boolean commit, int position) {
        if (ThemePalettes.palettes.isEmpty()) {
            ThemePalettes.initPalettes();
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Map<String, Object> palette = ThemePalettes.palettes.get(style);
        if (palette != null) {
            for (Map.Entry<String, Object> entry : palette.entrySet()) {
                if (entry.getValue() instanceof Integer) {
                    editor.putInt(StringDecoder.decode(-121940378339473L) + entry.getKey(), (Integer) entry.getValue());
                } else {
                    editor.putString(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        // The style key, as the settings screen and the two first-run checks read it
        editor.putString(StringDecoder.decode(-242177987790993L), style);
        editor.putString(StringDecoder.decode(-31127589832849L), style);
        editor.putString(StringDecoder.decode(-202002863704209L), style);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
