/*
 * Shows a read-only vertical list of color names taken from the "list" string-array extra, one
 * text row per entry. onCreate styles the action bar, replaces the empty default list only when
 * that extra is present, then sets the layout, binds the view and attaches ColorsListAdapter. The
 * adapter keeps a reference to the same list object rather than a copy, so its item count and row
 * text come straight from that list.
 */
package com.bramerix.seller.ui.new_goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ColorNumberActivity extends BaseActivity {
    @Bind(R.id.recycle_view)
    RecyclerView recycleView;

    private List<String> colors = new ArrayList<String>();
    private ColorsListAdapter colorsAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setTitle("颜色个数");
        actionBar.setBackgroundRes(R.color.white);
        context = this;

        if (getIntent() != null && getIntent().hasExtra("list")) {
            // Without the extra the list stays empty and the screen simply shows no rows.
            colors = getIntent().getStringArrayListExtra("list");
        }

        setContentView(R.layout.activity_color_number);
        // Binding must follow setContentView, since recycleView is looked up in the layout set
        // just above.
        ButterKnife.bind(this);

        recycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        colorsAdapter = new ColorsListAdapter(context, colors);
        recycleView.setAdapter(colorsAdapter);
        colorsAdapter.notifyDataSetChanged();

    }

    /**
     * getItemCount and onBindViewHolder both read the held list, so a change to that list appears
     * only after the adapter is notified.
     */
    public class ColorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> colors = null;
        public Context context;

        public ColorsListAdapter(Context context, List<String> colors) {
            this.colors = colors;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return colors.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row's root layout attributes are not resolved
            // against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_colors_list, null);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns this inner ViewHolder
            // type.
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.colorText.setText(colors.get(position));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView colorText;

            public ViewHolder(View itemView) {
                super(itemView);
                // The text view is looked up once when the holder is created, so binding a
                // recycled row only sets its text.
                colorText = (TextView) itemView.findViewById(R.id.color_text);
            }
        }
    }
}
