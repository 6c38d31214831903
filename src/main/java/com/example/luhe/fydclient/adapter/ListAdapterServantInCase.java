/*
 * Binds a list of ServantInCase items to rows that show a header picture, a name and a phone
 * number, with call and message buttons. setView reuses recycled rows through a
 * ServantInCaseViewHolder kept in the view's tag, and it points both buttons at this adapter.
 * onClick turns the clicked button back into a list position through the ListView given to the
 * constructor, then reads that item's phone. After PermissionUtil.requestPermission reports a
 * grant, it sends a message to that number or calls it. Exceptions in either path are only logged.
 */
package com.example.luhe.fydclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.ServantInCase;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.List;

public class ListAdapterServantInCase extends BaseCustomerListAdapter implements View.OnClickListener
{
    private String TAG = getClass().getSimpleName();
    /**
     * Used only by onClick to map a clicked button to a position in mObjects. It must be the
     * ListView this adapter feeds, or the positions will not match the data.
     */
    private ListView mListView;

    public ListAdapterServantInCase (Context context, List objects, ListView listView)
    {
        super(context, objects);
        mListView = listView;
    }


    @Override
    public void onClick (final View view)
    {
        try
        {

            // The button's direct parent is passed to getPositionForView. If that view is not in
            // the list, the method returns INVALID_POSITION (-1), mObjects.get(-1) throws, and the
            // catch below logs it.
            View parentView = (View) view.getParent();
            int position = mListView.getPositionForView(parentView);
            final ServantInCase servant = (ServantInCase) mObjects.get(position);
            final String phone = servant.phone;
            switch (view.getId())
            {
                case R.id.iv_send_message:
                    // Request codes 1 (messaging) and 2 (calling) keep the two permission requests
                    // apart. phone is captured as final, so the callback, which may run later,
                    // uses the clicked row's number.
                    PermissionUtil.requestPermission((Activity) mContext, 1, new PermissionUtil.PermissionGrant()
                    {
                        @Override
                        public void onPermissionGranted (int requestCode)
                        {
                            PhoneUtil.sendMessageToSomebody((Activity) mContext, phone);
                        }
                    });

                    break;
                case R.id.iv_call_tel:
                    PermissionUtil.requestPermission((Activity) mContext, 2, new PermissionUtil.PermissionGrant()
                    {
                        @Override
                        public void onPermissionGranted (int requestCode)
                        {
                            PhoneUtil.callTel((Activity) mContext, phone);
                        }
                    });

                    break;
                default:
                    break;
            }
        } catch (Exception ex)
        {
            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
        }
    }

    @Override
    protected Integer setLayoutId ()
    {
        return R.layout.item_list_servant_in_case;
    }

    @Override
    protected View setView (int position, View convertView, ViewGroup parent)
    {
        ServantInCaseViewHolder viewHolder = null;
        // stays null when the item or its view could not be obtained
        View itemView = null;
        try
        {
            // The item is fetched before anything is inflated, so a bad position skips inflation
            // and the method returns null.
            ServantInCase servant = (ServantInCase) mObjects.get(position);
            if (convertView == null)
            {
                convertView = View.inflate(mContext, mLayoutId, null);
                itemView = convertView;
                viewHolder = new ServantInCaseViewHolder();
                viewHolder.headerImage = (ImageView) convertView.findViewById(R.id.iv_header_pict);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.telView = (TextView) convertView.findViewById(R.id.tv_tel);
                viewHolder.callButton = (ImageView) convertView.findViewById(R.id.iv_call_tel);
                viewHolder.messageButton = (ImageView) convertView.findViewById(R.id.iv_send_message);
                convertView.setTag(viewHolder);
            } else
            {
                itemView = convertView;
                viewHolder = (ServantInCaseViewHolder) convertView.getTag();

            }

            // Listeners are set on every bind, not only when the row is created. The row's
            // position is looked up at click time rather than stored, so a recycled row still acts
            // on its current item.
            viewHolder.callButton.setOnClickListener(this);
            viewHolder.messageButton.setOnClickListener(this);

            String iconpath = servant.iconpath;
            String name = servant.name;
            String phone = servant.phone;
            // An empty icon path shows the bundled default picture. Otherwise the path is appended
            // to ApiUrls.baseUrl and HttpUtil loads it as a round image.
            if (StringUtil.isEmpty(iconpath))
            {
                viewHolder.headerImage.setImageBitmap(ImageUtil.imageFromResource(mContext, R.drawable.icon_base_defalut_header_pict));
            } else
            {
                HttpUtil.getRoundImg(viewHolder.headerImage, ApiUrls.baseUrl + iconpath);
            }
            // An empty name or phone is written as blank text, so a recycled row never keeps the
            // previous item's values.
            viewHolder.nameView.setText(StringUtil.isEmpty(name) ? "" : name);
            viewHolder.telView.setText(StringUtil.isEmpty(phone) ? "" : phone);
        } catch (Exception ex)
        {
            LogUtil.e(TAG, ex.getMessage() + "/" + ex.getCause());
        }
        return itemView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row. setView stores it
     * with setTag and reads it back with getTag.
     */
    private class ServantInCaseViewHolder
    {
        public ImageView headerImage;
        public ImageView callButton;
        public ImageView messageButton;
        public TextView nameView;
        public TextView telView;
    }


}
