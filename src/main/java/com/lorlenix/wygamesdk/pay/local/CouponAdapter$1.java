package com.lorlenix.wygamesdk.pay.local;

import android.view.View;

/**
 * Row click handler. Clicking the selected row clears the selection to -1; clicking any other row
 * makes it the only selection.
 */
class CouponAdapter$1 implements android.view.View.OnClickListener{
    final CouponAdapter adapter;
    final int position;
    CouponAdapter$1(CouponAdapter couponAdapter,int itemPosition){
        adapter =couponAdapter;
        position=itemPosition;
    }
    @Override
    public void onClick(View v){
        if(this.adapter.selectedPosition==this.position){
            this.adapter.selectedPosition=-1;
            this.adapter.selectListener.onCouponSelected(this.position,false);
        }
        else{
            this.adapter.selectedPosition=this.position;
            this.adapter.selectListener.onCouponSelected(this.position,true);
        }
        // Redraws every row so the previously selected row is refreshed too.
        adapter.notifyDataSetChanged();
    }
}
