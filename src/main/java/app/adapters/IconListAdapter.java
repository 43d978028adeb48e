/*
 * Backs a list or grid of images, one row per entry in items. The entry's value is a drawable
 * resource id shown in holder_activity_list_img. getItem and getItemId return null and 0 for every
 * position, so only getCount and getView carry data.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririzo.cardmaker.R;

import java.util.ArrayList;
import java.util.Map;

public class IconListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Only each entry's value is read here, as a drawable id; the key is not used.
     */
    public ArrayList<Map.Entry<Integer, Integer>> items;

    public int[] drawableIds;

    public IconListAdapter(Context context, ArrayList<Map.Entry<Integer, Integer>> items) {
        this.drawableIds = drawableIds;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The number of rows equals the number of entries; an empty list shows nothing.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_activity_list_img, null);
        ImageView iconImageView = view.findViewById(R.id.list_img);
        // The entry's value must be a real drawable resource id; getDrawable throws
        // Resources.NotFoundException for any other number.
        Drawable iconDrawable = context.getResources().getDrawable(this.items.get(position).getValue());
        iconImageView.setImageDrawable(iconDrawable);
        return view;
    }
}
