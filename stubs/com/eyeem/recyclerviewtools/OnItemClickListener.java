// Stand-in for recyclerviewtools' OnItemClickListener: a click on a wrapped row, position in the wrapped adapter's numbering.
package com.eyeem.recyclerviewtools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder holder);
}
