/*
 * Builds navigation drawer rows from two resource arrays, labels and left icons, whose lengths
 * must equal the number of MenuItem entries or construction throws. When login is enabled and the
 * current Parse user is authenticated, every entry shows. Otherwise the count is one lower, which
 * drops the last index. Rows with a null label are hidden and collapsed.
 */
package com.evtelio.dj_core.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;
import com.parse.ParseUser;

public class MenuAdapter extends BaseAdapter {

    private final String[] menuItems;
    /**
     * Icon resource ids are read by index in getView. An index without a resource id yields 0.
     */
    private final TypedArray drawableIds;

    private final boolean login_enabled;

    public MenuAdapter(Context context) {
        Resources resources = context.getResources();
        this.menuItems = resources.getStringArray(R.array.navigation_text);
        this.drawableIds = resources.obtainTypedArray(R.array.navigation_resource_id);
        this.login_enabled = resources.getBoolean(R.bool.login_enabled);

        // Check that the enumeration, the drawable array and the string array contain the same number of elements
        if (drawableIds.length() != menuItems.length || menuItems.length != MenuItem.values().length)
            throw new IllegalStateException("Please Check NAVI Menu Config");
    }

    @Override
    public int getCount() {
        // When login is disabled the user is not read, so the count is always one short. With the
        // 17 MenuItem entries, 16 rows show, and index 16, which lines up with LOGOUT, is left
        // out.
        ParseUser parseUser = login_enabled ? ParseUser.getCurrentUser() : null;

        if(parseUser != null && parseUser.isAuthenticated())
            return menuItems.length;
        else
            return menuItems.length - 1;
    }

    @Override
    public String getItem(int i) {
        // Always returns null, so labels are reachable only through getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if(convertView == null)
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_drawer, viewGroup, false);


        int leftDrawableId = drawableIds.getResourceId(i, 0);

        // Both branches set the drawable so that a recycled row never keeps another entry's icon.
        // A 0 clears it.
        if(leftDrawableId != 0)
            ((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
        else
            ((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        ((TextView) convertView).setText(menuItems[i]);
        // A null label hides the row and sets its height to 1 instead of wrap content. Both values
        // are set again for non-null labels because rows are recycled.
        convertView.setVisibility(menuItems[i] == null ? View.GONE : View.VISIBLE);
        convertView.getLayoutParams().height = menuItems[i] != null ? ViewGroup.LayoutParams.WRAP_CONTENT : 1 ;
        return convertView;
    }
}
