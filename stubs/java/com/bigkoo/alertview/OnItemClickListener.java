// Stand-in for com.bigkoo.alertview (Sai's AlertView): button listener; o is the AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
