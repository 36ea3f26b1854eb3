/*
 * Generic list adapter holding a list and a row layout id. getView passes each item, its position
 * and any recycled row to createView, which subclasses implement and which can call getLayoutView
 * to inflate a fresh row.
 */
package com.nortalor.hanasigas.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类在 createView 中填充一行
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> list;
    private int layoutId;

    public MyAdapter(Activity context, List<T> list, int layoutId) {
        this.context = context;
        // Kept by reference, so later changes to the caller's list show up after the adapter is
        // refreshed.
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(list.get(i), i, view, viewGroup);
    }

    public abstract View createView(T item, int i, View view, ViewGroup parent);

    /**
     * 加载一行的布局
     */
    public View getLayoutView(ViewGroup parent) {
        // Passing parent with attach false gives the row the right layout params without adding
        // it; ListView adds the row itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
