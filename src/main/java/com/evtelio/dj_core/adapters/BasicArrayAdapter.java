/*
 * Wraps a plain array in a BaseAdapter and supplies count, item lookup and position-based ids, so
 * subclasses only implement getView.
 */
package com.evtelio.dj_core.adapters;

import android.widget.BaseAdapter;

public abstract class BasicArrayAdapter<T> extends BaseAdapter {

    private T[] data = null;

    public BasicArrayAdapter(){

    }

    public BasicArrayAdapter(T[] data) {
        this.data = data;
    }

    /**
     * Replaces the whole array and redraws the attached views. Passing null empties the list.
     */
    public void updateData(T[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public T getItem(int i) {
        // There is no bounds check, so i must be below getCount, which is 0 while data is null.
        return data[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
