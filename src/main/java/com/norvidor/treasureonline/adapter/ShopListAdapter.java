/*
 * Binds Shop records to item_store rows, showing a picture from getUrlShImage, the shop name, a
 * seller line, a telephone line and the shop info text. Rows are reused through a Holder kept in
 * the view tag, and each bind writes the picture and all four texts again.
 * notifyDataSetChanged(List) replaces the backing list and triggers the redraw.
 */
package com.norvidor.treasureonline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Shop;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	private List<Shop> mList;
	private Context mContext;

	public ShopListAdapter(Context context, List<Shop> pList) {
		mContext = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_store, null);
			mHolder.ivGoodsImg = (ImageView) convertView
					.findViewById(R.id.item_store_iv_treasure_img);
			mHolder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.item_store_tv_treasure_name);
			mHolder.tvSaleShop = (TextView) convertView
					.findViewById(R.id.item_store_tv_sale_name);
			mHolder.tvTelephone = (TextView) convertView
					.findViewById(R.id.item_store_tv_telephone);
			mHolder.tvDetail = (TextView) convertView
					.findViewById(R.id.item_store_tv_treasure_detail);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		String urlImage = mList.get(position).getUrlShImage();
		String goodsName = mList.get(position).getGoodsName();
		String shopName = mList.get(position).getShopName();
		String telephone = mList.get(position).getTelephone();
		String detail = mList.get(position).getShopInfo();
		String data1 = mList.get(position).getData1();
		String data2 = mList.get(position).getData2();
		String data3 = mList.get(position).getData3();

		if (Tools.IsRightOfUrl(urlImage) && !TextUtils.isEmpty(urlImage)) {
			AppContext.getInstance().getIvLoader()
					.displayImage(urlImage, mHolder.ivGoodsImg,
							AppContext.getInstance().getImageSet().getOptions());
		} else {
			AppContext
					.getInstance()
					.getIvLoader()
					.displayImage("drawable://" + R.drawable.icon_default_baobei,
							mHolder.ivGoodsImg);
		}

		// The view named for the goods name gets the shop name, and the seller line gets getData1
		// after the 卖家 label. A null value prints as null after its prefix.
		mHolder.tvGoodsName.setText(shopName);
		mHolder.tvSaleShop.setText("卖家:" + data1);
		mHolder.tvTelephone.setText("电话:" + telephone);
		mHolder.tvDetail.setText(detail);

		return convertView;
	}

	/**
	 * Takes the new list by reference before notifying, so the following getCount and getView
	 * calls read it.
	 */
	public void notifyDataSetChanged(List<Shop> pList) {
		this.mList = pList;
		super.notifyDataSetChanged();
	}

	/**
	 * Cached per inflated row in the view tag, so a reused row skips the findViewById calls.
	 */
	class Holder {
		ImageView ivGoodsImg;
		TextView tvGoodsName, tvSaleShop, tvTelephone, tvDetail;
	}

}
