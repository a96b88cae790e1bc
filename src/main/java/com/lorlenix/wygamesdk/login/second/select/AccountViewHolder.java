/*
 * Holds the views of one saved-account row and fills them in. The constructor finds the icon, the
 * text and the delete button once, by resource name. bind then picks the type icon by comparing
 * the login type with localized string resources and sets the account text.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

/**
 * 账号列表的ViewHolder
 */

public class AccountViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    private ImageView typeIcon;
    private TextView accountText;
    public Button clearButton;

    public AccountViewHolder(View itemView) {
        super(itemView);
        // The row's root view must itself be a RelativeLayout, or this cast throws.
        itemLayout = (RelativeLayout) itemView;
        typeIcon = itemView.findViewById(ResourceUtils.getResourceId("account_type_icon_iv","id"));
        accountText = itemView.findViewById(ResourceUtils.getResourceId("logged_in_account_tv","id"));
        clearButton = itemView.findViewById(ResourceUtils.getResourceId("clear_btn","id"));
    }

    /**
     * loginType must match a string resource's text exactly to get its icon. Comparison runs from
     * the resource side, so a null loginType does not throw.
     */
    public void bind(String account, String loginType) {

        if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
            // 游客登录
            typeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_visitor_login_small", "drawable"));
        } else if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")).equals(loginType)) {
            // 账号登录
            typeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_wk_account_login_small", "drawable"));
        } else if (ResourceUtils.getString(ResourceUtils.getResourceId("wy_login_type_wx", "string")).equals(loginType)) {
            // 微信登录
            typeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_wx_login_small", "drawable"));
        } else {
            // Any type other than visitor, account or WeChat, including null, gets the phone icon.
            typeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_phone_login_small", "drawable"));
        }

        // Runs on every bind, after the image is set.
        ViewUtils.adaptView(typeIcon);

        accountText.setText(account);
    }
}
