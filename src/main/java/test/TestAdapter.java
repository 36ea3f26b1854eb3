/*
 * Adapts a list of Demo1 items to ListView rows. A view holder stored in each row's tag means each
 * row view looks up its three text views only once.
 */
package test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.utils.MyAdapter;

import java.util.List;

public class TestAdapter extends MyAdapter<Demo1> {

    public TestAdapter(Activity context, List<Demo1> list, int layout_id) {
        super(context, list, layout_id);
    }

    static class ViewHolder {
        TextView nameTv, ageTv, sexTv;
    }

    @Override
    public View createView(final Demo1 item, final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its text views are
        // cached in a new holder. Otherwise the holder is read back from the tag.
        if (view == null) {
            view = getLayoutView(viewGroup);
            holder = new ViewHolder();
            holder.sexTv = view.findViewById(R.id.demo_sex_tv);
            holder.nameTv = view.findViewById(R.id.demo_name_tv);
            holder.ageTv = view.findViewById(R.id.demo_age_tv);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // Every field is set on each call, because a recycled row still shows the previous item's
        // text.
        holder.ageTv.setText(item.getAge());
        holder.sexTv.setText(item.getSex());
        holder.nameTv.setText(item.getName());
        return view;
    }
}
