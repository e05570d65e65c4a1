/*
 * Fills each row of a popup list of edition entries. The base adapter fills the row first, then
 * this class writes the entry's title into textview_. It enables or disables textview according to
 * the entry's isOpenClick flag. The text color comes from one of two fixed pairs, picked by
 * whether the inherited functionType is SuperDiscount.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.caldavel.gmsupersdk.bean.ZLJJListDataBean;
import com.caldavel.gmsupersdk.constant.FunctionType;

import java.util.List;

public class ZLJJPopUpAdapter  extends PopupArrayAdapter<ZLJJListDataBean.EditionNumberBean> {



    public ZLJJPopUpAdapter(Context context, List<ZLJJListDataBean.EditionNumberBean> list, FunctionType functionType) {
        super(context, list, functionType);
    }

    @Override
    protected void refreshView(ViewHolder holder, ZLJJListDataBean.EditionNumberBean editionNumberBean){
        super.refreshView(holder,editionNumberBean);
        holder.textview_.setText(editionNumberBean.getTitle());

        // A clicked-open entry disables its row and gets the first color of the pair; any other
        // entry stays enabled and gets the second.
        if(editionNumberBean.isOpenClick()){
            holder.textview.setEnabled(false);
            if (functionType ==FunctionType.SuperDiscount){
                holder.textview_.setTextColor(Color.parseColor("#0F396B"));
            }else {
                holder.textview_.setTextColor(Color.parseColor("#55353d"));
            }


        }else{
            holder.textview.setEnabled(true);
            if (functionType ==FunctionType.SuperDiscount){
                holder.textview_.setTextColor(Color.parseColor("#7B9CAE"));
            }else {
                holder.textview_.setTextColor(Color.parseColor("#9d844e"));
            }

        }
        // The isOpen view is hidden on every row, whatever the entry's state.
        holder.isOpen.setVisibility(View.INVISIBLE);
    }


}
