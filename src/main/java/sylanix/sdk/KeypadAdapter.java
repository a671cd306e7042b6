/*
 * Supplies the on-screen keypad cells for a grid. Each KeyItem becomes an inflated cell showing
 * its text, or showing its icon when the text equals the localized "delete" string. The special
 * "resend_sms" item is replaced by a view supplied from outside. Layout, id and string resources
 * are looked up by name through ResourceUtils. The owner sets items directly before the grid asks
 * for views.
 */
package sylanix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class KeypadAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    /**
     * View returned for the "resend_sms" item; it must be set through setResendView before that
     * item is displayed.
     */
    private View resendView = null;

    public KeypadAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setResendView(View resend) {
        resendView = resend;
    }

    public static class KeyItem {
        public String text = null;
        public int iconRes;

        public KeyItem() {

        }

        public KeyItem(String text) {
            this.text = text;
        }

        public KeyItem(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    public List<KeyItem> items;


    @Override
    public int getCount() {
        // A null items list counts as an empty keypad.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list give null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyItem item = (KeyItem) getItem(position);
        if (item.text.equals("resend_sms")) {
            // The resend cell is neither recycled nor bound; the same external view is returned
            // each time.
            convertView = resendView;
        } else {
            View v = convertView;

            // A recycled cell is rebound below, so both branches must reset the visibility of both
            // the text and the icon.
            if (v == null) {
                v = inflater.inflate(ResourceUtils.getLayoutResource(context, "ali_de_bd_ime_grid_item"), null);
            }
            TextView textView = (TextView) v.findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_ime_text_num"));
            ImageView icon = (ImageView) v.findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_ime_icon"));
            textView.setText(item.text);
            // Only the delete key shows an icon; its text is hidden, so the iconRes of any other
            // item is never displayed.
            if (item.text.equals(context.getResources().getString(ResourceUtils.getStringResource(context, "delete")))) {
                icon.setImageResource(item.iconRes);
                textView.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
            convertView = v;
        }

        return convertView;
    }
}
