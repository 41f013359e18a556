/*
 * Turns server JSON responses into the app's bean objects. Every parser first reads the envelope:
 * a string returnCode, where "0" means success, and a returnVal payload. That payload is a single
 * object, an array of items, or, for the home screen, an array read by position. List parsers
 * append to a list the caller supplies and return the item count or -1. Single-object parsers
 * return the bean or null, and the simple helpers reduce the envelope to a flag, a code, a message
 * or an image id. Each method catches JSONException itself, prints the trace and returns its
 * failure value, so beans already appended to a list before a failure stay there.
 */
package com.norvidor.treasureonline.utils;

import android.text.TextUtils;
import android.util.Log;

import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.BaoBeiZaiXianJianDingListBean;
import com.norvidor.treasureonline.bean.CommenListBean;
import com.norvidor.treasureonline.bean.ExpertInterBean;
import com.norvidor.treasureonline.bean.HomeComImage;
import com.norvidor.treasureonline.bean.HomeCommodity;
import com.norvidor.treasureonline.bean.HomePicture;
import com.norvidor.treasureonline.bean.IdentifyTypeBean;
import com.norvidor.treasureonline.bean.JianLouOdder;
import com.norvidor.treasureonline.bean.Notify;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.bean.ShoperInterBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
import com.norvidor.treasureonline.bean.WoDeShaiBaoJianLouListBean;
import com.norvidor.treasureonline.config.MyConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description JSON解析工具类
 */
public class JsonHelpUtils {
    /**
     * 描述：解析主页json数据
     *
     * @param detail 获取到的json数据
     * @return flag
     * @参数 photoList 图片集合
     * @参数 baoBeiList 宝贝集合
     * @参数 notify 通知
     */
    public static boolean analysisHomeJson(String detail, ArrayList<HomePicture> photoList, ArrayList<HomeCommodity> baoBeiList, Notify notify) {
        // Becomes true only after the banners, the notice and every commodity have been parsed.
        // Any JSONException on the way leaves it false.
        boolean flag = false;
        // Clearing both lists before parsing makes each call replace the home data from the
        // previous call instead of adding to it.
        if (photoList != null) photoList.clear();
        if (baoBeiList != null) baoBeiList.clear();
        try {
            // The JSONObject constructor throws JSONException for text that is not a JSON object.
            // The catch below then handles it and the method returns false with both lists already
            // emptied.
            JSONObject jsonObject = new JSONObject(detail);
            String code = jsonObject.getString("returnCode");
            // getString turns a numeric returnCode into text, so both 0 and "0" pass. Any other
            // code skips the parsing and returns false.
            if (code.equals("0")) {
                // Here returnVal is an array read by position: index 0 holds the banner objects,
                // index 1 the notice text and index 2 the commodity objects. With fewer than three
                // entries the parse throws.
                JSONArray jsonArrayValue = jsonObject.getJSONArray("returnVal");
                /**解析图片数据**/
                JSONArray bannerList = jsonArrayValue.getJSONArray(0);
                JSONObject photo;
                // Every banner object needs banner_id, banner_url, banner_index and banner_link.
                // If one key is missing, the whole parse stops and the banners added so far stay
                // in photoList.
                for (int i = 0; i < bannerList.length(); i++) {
                    photo = bannerList.getJSONObject(i);
                    photoList.add(new HomePicture(photo.getString("banner_id"), photo.getString("banner_url"),
                            photo.getString("banner_index"), photo.getString("banner_link")));
                }
                /**解析通知数据**/
                notify.setNotify(jsonArrayValue.getString(1));
                /**解析宝贝list数据**/
                JSONArray commodityList = jsonArrayValue.getJSONArray(2);
                JSONObject commodity;
                for (int i = 0; i < commodityList.length(); i++) {
                    commodity = commodityList.getJSONObject(i);
                    /**解析宝贝下imgList**/
                    ArrayList<HomeComImage> imgList = new ArrayList<>();
                    // goods_images is a plain array of URL strings. Each URL becomes a
                    // HomeComImage that gets only the URL argument, with null for the other four
                    // constructor arguments.
                    JSONArray imgListJsonArray = commodity.getJSONArray("goods_images");
                    String urlImage;
                    for (int p = 0; p < imgListJsonArray.length(); p++) {
                        urlImage = imgListJsonArray.getString(p);
                        imgList.add(new HomeComImage(null, null, urlImage, null, null));
                    }
                    // goods_assess_result is a constructor argument here. goods_type is not one,
                    // so it is set through its setter on the next step.
                    HomeCommodity homeCommodity = new HomeCommodity(commodity.getString("goods_id"), commodity.getString("user_image"),
                            commodity.getString("user_realname"), commodity.getString("goods_name"), commodity.getString("goods_true_count")
                            , commodity.getString("goods_false_count"), commodity.getString("goods_assess_price"), commodity.getString("goods_price"),
                            commodity.getString("goods_detail"), commodity.getString("goods_publish_type"), commodity.getString("goods_assess_result"), imgList);
                    homeCommodity.setGoods_type(commodity.getString("goods_type"));
                    baoBeiList.add(homeCommodity);
                }
                // Reached only when every element parsed. For example, 3 banners and 5 commodities
                // leave 3 and 5 entries in the lists and return true.
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Logged at info level under the shared JSON-exception tag from MyConfig, after the
            // stack trace has been printed.
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisHomeJson\n" + e.toString());
        }
        return flag;
    }

    /**
     * 描述：解析宝贝详情
     *
     * @param value String
     * @return BaoBeiBean
     */
    public static BaoBeiBean analysisBaoBeiXQ(String value) {
        // Stays null if returnCode is not "0" or if parsing fails before the constructor call
        // below. Callers must check the result for null.
        BaoBeiBean baoBeiBean = null;
        ArrayList<HomeComImage> goods_images = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                // Unlike the list parsers, returnVal is a single object that describes one item.
                JSONObject jsonObject_item = jsonObject.getJSONObject("returnVal");
                JSONArray jsonArray = jsonObject_item.getJSONArray("goods_images");
                String url;
                for (int i = 0; i < jsonArray.length(); i++) {
                    url = jsonArray.getString(i);
                    goods_images.add(new HomeComImage(null, null, url, null, null));
                }
                /**再次解析评论**/
                List<CommenListBean> listBeans = new ArrayList<>();
                // commentlist must be present, even as an empty array. Each entry needs user_name,
                // user_image and discuss_text; if any is missing, the method fails before the bean
                // is built and returns null.
                JSONArray commentlistArray = jsonObject_item.getJSONArray("commentlist");
                for (int p = 0; p < commentlistArray.length(); p++) {
                    JSONObject jsonObject_item1 = commentlistArray.getJSONObject(p);
                    CommenListBean listBean = new CommenListBean();
                    listBean.setUserName(jsonObject_item1.getString("user_name"));
                    listBean.setUserImage(jsonObject_item1.getString("user_image"));
                    listBean.setDiscussText(jsonObject_item1.getString("discuss_text"));
                    listBeans.add(listBean);
                }
                // The constructor takes the goods, buyer and user_ fields by position, with the
                // image list between goods_assess_result and user_has_buy. To add a field, match
                // the constructor's parameter order exactly. If any key read here is missing,
                // nothing is assigned and null is returned.
                baoBeiBean = new BaoBeiBean(jsonObject_item.getString("goods_id"), jsonObject_item.getString("goods_name")
                        , jsonObject_item.getString("goods_user_name"), jsonObject_item.getString("goods_user_image")
                        , jsonObject_item.getString("goods_user_signature")
                        , jsonObject_item.getString("goods_attr_length"), jsonObject_item.getString("goods_attr_width")
                        , jsonObject_item.getString("goods_attr_thickness")
                        , jsonObject_item.getString("goods_attr_weight")
                        , jsonObject_item.getString("goods_attr_material"), jsonObject_item.getString("goods_attr_year")
                        , jsonObject_item.getString("goods_attr_diameter")
                        , jsonObject_item.getString("goods_detail")
                        , jsonObject_item.getString("goods_true_count"), jsonObject_item.getString("goods_false_count")
                        , jsonObject_item.getString("goods_assess_price"), jsonObject_item.getString("goods_price")
                        , jsonObject_item.getString("goods_begin_time")
                        , jsonObject_item.getString("goods_end_time"), jsonObject_item.getString("goods_add_price")
                        , jsonObject_item.getString("goods_user_count"), jsonObject_item.getString("goods_paimai_count")
                        , jsonObject_item.getString("goods_buyer_name")
                        , jsonObject_item.getString("goods_buyer_tel"), jsonObject_item.getString("goods_buyer_address")
                        , jsonObject_item.getString("goods_logistic"), jsonObject_item.getString("goods_logistic_id")
                        , jsonObject_item.getString("goods_type")
                        , jsonObject_item.getString("goods_assess_result"), goods_images
                        , jsonObject_item.getString("user_has_buy"), jsonObject_item.getString("user_max_price"), jsonObject_item.getString("goods_begin_price"));
                // Seller details and comments are not constructor arguments, so they are set
                // afterwards. If a seller key is missing, the exception comes after baoBeiBean was
                // assigned, so the method returns a bean without the remaining seller fields or
                // the comment list instead of null.
                baoBeiBean.setGoods_seller_name(jsonObject_item.getString("goods_seller_name"));
                baoBeiBean.setGoods_seller_tel(jsonObject_item.getString("goods_seller_tel"));
                baoBeiBean.setGoods_seller_address(jsonObject_item.getString("goods_seller_address"));
                baoBeiBean.setCommenListBean(listBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiXQ\n" + e.toString());
        }
        return baoBeiBean;
    }

    /**
     * Adds one BaoBeiListBean to list for each returnVal element and never clears the list, so
     * repeated calls build up a running list. For example, a page of 10 items on a list that
     * already holds 20 leaves 30 entries and returns 10.
     */
    public static int analysisBaoBeiList(String value, ArrayList<BaoBeiListBean> list) {
        // -1 marks a non-"0" code or a parse failure. An empty returnVal array returns 0, which
        // callers can tell apart from failure.
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    // Every item must have a goods_images array. If one item lacks it, the loop
                    // stops: the items already appended stay in list and -1 is returned.
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // goods_begin_price is the last constructor argument and comes after the image
                    // list. This bean takes no goods_type or assess result.
                    BaoBeiListBean baoBeiListBean = new BaoBeiListBean(jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            goods_images,
                            jsonObject_item.getString("goods_begin_price"));
                    list.add(baoBeiListBean);
                }
                // The raw array length is returned. It equals the number of beans added in this
                // call, because each element either adds exactly one bean or throws.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * Parses the same fields as the two-argument overload and also sets goods_type on every item.
     * When isPaiMai is true, it reads order_status as well.
     */
    public static int analysisBaoBeiList(String value, ArrayList<BaoBeiListBean> list, boolean isPaiMai) {
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    BaoBeiListBean baoBeiListBean = new BaoBeiListBean(jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            goods_images,
                            jsonObject_item.getString("goods_begin_price"));
                    // goods_type is required on every item here. A response that suits the
                    // two-argument overload but has no goods_type fails with -1 in this overload.
                    baoBeiListBean.setGoods_type(jsonObject_item.getString("goods_type"));
                    if (isPaiMai) {
                        // getInt accepts a number or a numeric string. A missing or non-numeric
                        // order_status throws, and the method returns -1 with the earlier items
                        // already appended.
                        baoBeiListBean.setOrder_status(jsonObject_item.getInt("order_status"));
                    }

                    list.add(baoBeiListBean);
                }
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * 描述：在线鉴宝详情列表数据
     *
     * @param value String
     * @return int
     */
    public static int analysisBaoBeiListZaiXianNorviDor(String value, ArrayList<BaoBeiZaiXianJianDingListBean> list) {
        // Builds BaoBeiZaiXianJianDingListBean items. Unlike BaoBeiListBean, these take goods_type
        // and goods_assess_result through the constructor. Returns the element count, or -1 on a
        // non-"0" code or a parse failure.
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    // As in the other list parsers, each URL string becomes a HomeComImage that
                    // carries only the URL.
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // The argument order matches BaoBeiListBean up to goods_begin_price, then adds
                    // goods_type and goods_assess_result. Both keys must exist on every element.
                    BaoBeiZaiXianJianDingListBean baoBeiZaiXianJianDingListBean = new BaoBeiZaiXianJianDingListBean(
                            jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            goods_images,
                            jsonObject_item.getString("goods_begin_price"),
                            jsonObject_item.getString("goods_type"),
                            jsonObject_item.getString("goods_assess_result"));
                    list.add(baoBeiZaiXianJianDingListBean);
                }
                // Counts only the elements of this response. Entries the list held before the call
                // are not included.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * Parses the same keys as the two-argument overload. goods_type goes to the constructor and is
     * also set through its setter below.
     */
    public static int analysisBaoBeiListZaiXianNorviDor(String value, ArrayList<BaoBeiZaiXianJianDingListBean> list, boolean isPaiMai) {
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    BaoBeiZaiXianJianDingListBean baoBeiZaiXianJianDingListBean = new BaoBeiZaiXianJianDingListBean(
                            jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            goods_images,
                            jsonObject_item.getString("goods_begin_price"),
                            jsonObject_item.getString("goods_type"),
                            jsonObject_item.getString("goods_assess_result"));
                    baoBeiZaiXianJianDingListBean.setGoods_type(jsonObject_item.getString("goods_type"));
                    list.add(baoBeiZaiXianJianDingListBean);
                }
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * 描述：解析发布鉴定宝贝列表
     *
     * @return int
     */
    public static int analysisBaoBeiJianDingList(String value, ArrayList<BaoBeiJianDingListBean> baoBeiList) {
        // Reduces each item's image array to its first URL, because BaoBeiJianDingListBean takes a
        // single image string instead of a list.
        int count = -1;
        try {
            JSONObject obj = new JSONObject(value);
            String code = obj.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = obj.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // Falls back to an empty string, not null, when an item has no images. An
                    // empty goods_images array gives "", and two URLs give the first one.
                    String urlGoodsImage = "";
                    if (goods_images.size() != 0) {
                        urlGoodsImage = goods_images.get(0).getImageUrl();
                    }
                    // goods_type and goods_assess_result come from the item. The four trailing
                    // null arguments leave the bean's last constructor parameters without values.
                    BaoBeiJianDingListBean listBean = new BaoBeiJianDingListBean(
                            jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            urlGoodsImage,
                            jsonObject_item.getString("goods_begin_price"),
                            jsonObject_item.getString("goods_type"),
                            jsonObject_item.getString("goods_assess_result"), null, null, null, null);
                    baoBeiList.add(listBean);
                }
                // Returns the element count of this page. Beans already in baoBeiList from earlier
                // calls are kept and not counted.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * 描述：代鉴定列表
     */
    public static int analysisBaoBeiDaiJianDingList(String value, ArrayList<BaoBeiJianDingListBean> baoBeiList) {
        // Parses like analysisBaoBeiJianDingList, except that goods_type is passed as null. Beans
        // from this parser never carry a type, even if the response includes one.
        int count = -1;
        try {
            JSONObject obj = new JSONObject(value);
            String code = obj.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = obj.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // Same first-image rule: "" for an item with an empty goods_images array,
                    // otherwise the first URL.
                    String urlGoodsImage = "";
                    if (goods_images.size() != 0) {
                        urlGoodsImage = goods_images.get(0).getImageUrl();
                    }
                    // Here goods_type is not read from the item, so this list parses even without
                    // it. goods_assess_result is still required.
                    BaoBeiJianDingListBean listBean = new BaoBeiJianDingListBean(
                            jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            urlGoodsImage,
                            jsonObject_item.getString("goods_begin_price"),
                            null,
                            jsonObject_item.getString("goods_assess_result"),
                            null, null, null, null);
                    baoBeiList.add(listBean);
                }
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisBaoBeiList\n" + e.toString());
        }
        return count;
    }

    /**
     * 描述：解析我的晒宝捡漏列表
     *
     * @return int
     */
    public static int analysisWoDeShaiBaoJianLouList(String value, ArrayList<WoDeShaiBaoJianLouListBean> list) {
        // Keeps every item's full image list, as the home commodities do. Returns the element
        // count, or -1 on a non-"0" code or a parse failure.
        int count = -1;
        try {
            JSONObject obj = new JSONObject(value);
            String code = obj.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = obj.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // The constructor takes goods_assess_result just before the image list. There
                    // is no goods_begin_price or goods_type argument.
                    WoDeShaiBaoJianLouListBean listBean = new WoDeShaiBaoJianLouListBean(jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            jsonObject_item.getString("goods_assess_result"), goods_images);
                    list.add(listBean);
                }
                // For example, a returnVal array of 4 items adds 4 beans and returns 4.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisWoDeShaiBaoJianLouList\n" + e.toString());
        }
        return count;
    }

    /**
     * 描述：解析user类中的方法
     */
    public static UserBean analysisUser(String value) {
        // Stays null unless returnCode is "0", identify_type parses and all fifteen user keys are
        // present. Callers must check the result for null.
        UserBean userBean = null;
        ArrayList<IdentifyTypeBean> identifyTypeBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(value);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONObject obj = jsonObject.getJSONObject("returnVal");
                /* identifyTypeBeans **/
                JSONArray jsonArrayItem = obj.getJSONArray("identify_type");
                for (int i = 0; i < jsonArrayItem.length(); i++) {
                    String typename = jsonArrayItem.getString(i);
                    identifyTypeBeans.add(new IdentifyTypeBean(null, typename));
                }
                // Built only after identify_type is fully parsed, so a failure in that array or in
                // any user key leaves the result null. The argument after userToken is always an
                // empty string and is not read from the response.
                userBean = new UserBean(obj.getString("userId"), obj.getString("userName"), obj.getString("userImage"), obj.getString("userNickname"),
                        obj.getString("userSex"), obj.getString("userBirthday"), obj.getString("userTel"), obj.getString("userAddress"),
                        obj.getString("userIdentify"), obj.getString("userLevel"), obj.getString("userPrice"), obj.getString("userPoint"),
                        obj.getString("userSignature"), obj.getString("userRegisteTime"), obj.getString("userToken"), "", identifyTypeBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisUser\n" + e.toString());
        }
        return userBean;
    }

    /**
     * 描述：分析上传图片
     */
    public static String analysisImage(String result) {
        // Returns "" when returnCode is not "0", when image_id is missing or when the text is not
        // JSON. Callers can test for this with TextUtils.isEmpty. Failures are only printed, not
        // logged under the JSON tag.
        String imageName = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONObject obj = jsonObject.getJSONObject("returnVal");
                // image_id is read from returnVal as an object, and getString turns a numeric id
                // into text.
                imageName = obj.getString("image_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageName;
    }

    /**
     * 描述：返回码为"0"时返回true
     *
     * @param result String
     * @return boolean
     */
    public static boolean analysisSimple(String result) {
        // Only the envelope is checked, so a payload of any shape, or none, is accepted. Text that
        // is not JSON, or has no returnCode, gives false.
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) flag = true;
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("analysisSimple-解析失败：\n" + e.toString());
        }
        return flag;
    }

    /**
     * Unlike analysisUser, returns a wrapper for any returnCode that carries the code and message.
     * The UserBean is included only for code "0". Returns null only when parsing throws.
     */
    public static UserBeanMsg getUserBeanMsg(String result) {
        UserBeanMsg userBeanMsg = null;
        UserBean userBean = null;
        ArrayList<IdentifyTypeBean> identifyTypeBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("returnCode");
            // returnMsg is read before the code is checked. A response without returnMsg therefore
            // fails as a whole and returns null, even when returnCode is "0".
            String msg = jsonObject.getString("returnMsg");
            if ("0".equals(code)) {
                JSONObject obj = jsonObject.getJSONObject("returnVal");
                if (obj != null) {
                    /** identityList **/
                    JSONArray jsonArrayItem = obj.getJSONArray("identify_type");
                    // Same identify_type handling as analysisUser: each string in the array
                    // becomes one IdentifyTypeBean.
                    for (int i = 0; i < jsonArrayItem.length(); i++) {
                        String typename = jsonArrayItem.getString(i);
                        identifyTypeBeans.add(new IdentifyTypeBean(null, typename));
                    }
                    // Takes the same fifteen user keys in the same order as analysisUser. A
                    // missing key jumps to the catch, so no wrapper is returned.
                    userBean = new UserBean(obj.getString("userId"), obj.getString("userName"), obj.getString("userImage"), obj.getString("userNickname"),
                            obj.getString("userSex"), obj.getString("userBirthday"), obj.getString("userTel"), obj.getString("userAddress"),
                            obj.getString("userIdentify"), obj.getString("userLevel"), obj.getString("userPrice"), obj.getString("userPoint"),
                            obj.getString("userSignature"), obj.getString("userRegisteTime"), obj.getString("userToken"), "", identifyTypeBeans);
                }
            }
            // Built for both success and failure codes. For a non-"0" code, userBean is still
            // null, and callers read the code and message to learn why.
            userBeanMsg = new UserBeanMsg(userBean, code, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("analysisSimple-解析失败：\n" + e.toString());
        }
        return userBeanMsg;
    }

    /**
     * Returns null only if the ReturnSimpleBean constructor fails, because the bean is created
     * before parsing. Setters not reached keep the bean's defaults. For example, a response with
     * returnCode but no returnMsg gives a bean with the code set and the message unset.
     */
    public static ReturnSimpleBean analysisSimpleBean(String result) {
        ReturnSimpleBean returnSimpleBean = null;
        try {
            returnSimpleBean = new ReturnSimpleBean();
            JSONObject jsonObject = new JSONObject(result);
            // The code is stored as it arrives, without comparing it to "0". Callers interpret it
            // themselves.
            returnSimpleBean.setReturnCode(jsonObject.getString("returnCode"));
            returnSimpleBean.setReturnMsg(jsonObject.getString("returnMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("analysisSimple-解析失败：\n" + e.toString());
        }
        return returnSimpleBean;
    }

    /**
     * 描述：返回消息
     *
     * @param result String
     * @return String
     */
    public static String returnMessage(String result) {
        // Returns "" for text that is not JSON or that has no returnMsg. returnCode is not looked
        // at, so the message comes back for success and failure alike.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            msg = jsonObject.getString("returnMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 描述：将返回码"0"、"1"、"2"转为整数，其他为-1
     */
    public static int analysisSimpleReturn(String result) {
        // Stays -1 for unparseable text, a missing returnCode or any code other than "0", "1" or
        // "2". For example, "3" gives -1 and "2" gives 2.
        int i = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnCode = jsonObject.getString("returnCode");
            // The three checks can run one after another without else because a code equals at
            // most one of the three strings.
            if (returnCode.equals("0")) i = 0;
            if (returnCode.equals("1")) i = 1;
            if (returnCode.equals("2")) i = 2;
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("analysisSimple-解析失败：\n" + e.toString());
        }
        return i;
    }

    /**
     * 描述：解析我要出价返回值
     */
    public static JianLouOdder analysisWoYaoChuJia(String result) {
        // Stays null only when parsing throws. Otherwise a JianLouOdder comes back for any
        // returnCode.
        JianLouOdder jianLouOdder = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("returnCode");
            // The isEmpty and "0" check only chooses the branch, and both branches read the same
            // fields. A response with a failure code must therefore also carry returnMsg and
            // returnValue.currentMaxPrice, or the method returns null.
            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                String msg = jsonObject.getString("returnMsg");
                // returnValue is read as text and parsed again. This works whether it is a nested
                // object, because getString gives its JSON text, or a string that contains JSON.
                JSONObject currentMax = new JSONObject(jsonObject.getString("returnValue"));
                String currentMaxPrice = currentMax.getString("currentMaxPrice");
                // Only the code, the message and the current maximum price are filled. The last
                // three constructor arguments are null.
                jianLouOdder = new JianLouOdder(code, msg, currentMaxPrice, null, null, null);
            } else {
                String msg = jsonObject.getString("returnMsg");
                // Same extraction as the success branch. The code passed on tells the caller which
                // case it got.
                JSONObject currentMax = new JSONObject(jsonObject.getString("returnValue"));
                String currentMaxPrice = currentMax.getString("currentMaxPrice");
                jianLouOdder = new JianLouOdder(code, msg, currentMaxPrice, null, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("analysisSimple-解析失败：\n" + e.toString());
        }
        return jianLouOdder;
    }

    /**
     * @param json               String
     * @param expertInterBeanArr ArrayList<ExpertInterBean>
     * @return count
     * @Description 分析鉴识师数据
     */
    public static int analysisJianDingShi(String json
            , ArrayList<ExpertInterBean> expertInterBeanArr) {
        // Adds one ExpertInterBean per returnVal element to the caller's list without clearing it.
        // Returns the element count, or -1 on a non-"0" code or a parse failure.
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    // Keys are read exactly as written, and every element needs all thirteen. If
                    // one is missing, the loop stops with -1 and the experts already added stay in
                    // the list.
                    ExpertInterBean interBean = new ExpertInterBean(jsonObject_item.getString("identifyId")
                            , jsonObject_item.getString("identifyName")
                            , jsonObject_item.getString("identifyTel")
                            , jsonObject_item.getString("idenfityAddress")
                            , jsonObject_item.getString("identifyCode")
                            , jsonObject_item.getString("identifyIntroduce")
                            , jsonObject_item.getString("identifyRegisteTime")
                            , jsonObject_item.getString("identifyStatus")
                            , jsonObject_item.getString("identifyPrice")
                            , jsonObject_item.getString("identifyLevel")
                            , jsonObject_item.getString("identifyImage")
                            , jsonObject_item.getString("identifyTest2")
                            , jsonObject_item.getString("identifyTest3"));
                    expertInterBeanArr.add(interBean);
                }
                // For example, a returnVal array of 6 experts adds 6 beans and returns 6, while an
                // empty array returns 0.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisWoDeShaiBaoJianLouList\n" + e.toString());
        }
        return count;
    }

    public static int analysisShoper(String json, ArrayList<ShoperInterBean> shopInterBeanList) {
        // Follows the same pattern for shops: append to the caller's list, return the element
        // count, or -1 on a non-"0" code or a parse failure.
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    // Each element needs all fourteen shop keys, passed to the constructor in this
                    // order. A missing key stops the loop and keeps the shops added earlier.
                    ShoperInterBean interBean = new ShoperInterBean(
                            jsonObject_item.getString("shopId"),
                            jsonObject_item.getString("shopName"),
                            jsonObject_item.getString("shopMain"),
                            jsonObject_item.getString("shopTime"),
                            jsonObject_item.getString("shopAddress"),
                            jsonObject_item.getString("shopImage"),
                            jsonObject_item.getString("shopTel"),
                            jsonObject_item.getString("shopUrl"),
                            jsonObject_item.getString("shopIntroduce"),
                            jsonObject_item.getString("shopTest1"),
                            jsonObject_item.getString("shopTest2"),
                            jsonObject_item.getString("shopTest3"),
                            jsonObject_item.getString("shopTest4"),
                            jsonObject_item.getString("shopTest5"));
                    shopInterBeanList.add(interBean);
                }
                // Counts only the elements of this response, not the shops the list already held.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(MyConfig.LOG_JSON_EXCEPTION, "json run exception:\n" + "method:analysisWoDeShaiBaoJianLouList\n" + e.toString());
        }
        return count;
    }

    /**
     * @param json String
     * @return count
     * @Description 分析搜索内容
     */
    public static int analysisSearch(String json, ArrayList<HomeCommodity> list) {
        // Builds HomeCommodity items as analysisHomeJson does, from a flat returnVal array. It
        // does not set goods_type, so search results never carry it. Failures are only printed.
        int count = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("returnCode");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("returnVal");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    ArrayList<HomeComImage> goods_images = new ArrayList<>();
                    // goods_images must exist on every result. Each URL string becomes a
                    // HomeComImage with only the URL set.
                    JSONArray imagearray = jsonObject_item.getJSONArray("goods_images");
                    String url;
                    for (int p = 0; p < imagearray.length(); p++) {
                        url = imagearray.getString(p);
                        goods_images.add(new HomeComImage(null, null, url, null, null));
                    }
                    // The constructor order matches the home parser, ending with
                    // goods_assess_result and the image list.
                    HomeCommodity homeCommodity = new HomeCommodity(jsonObject_item.getString("goods_id"),
                            jsonObject_item.getString("user_image"),
                            jsonObject_item.getString("user_realname"),
                            jsonObject_item.getString("goods_name"),
                            jsonObject_item.getString("goods_true_count"),
                            jsonObject_item.getString("goods_false_count"),
                            jsonObject_item.getString("goods_assess_price"),
                            jsonObject_item.getString("goods_price"),
                            jsonObject_item.getString("goods_detail"),
                            jsonObject_item.getString("goods_publish_type"),
                            jsonObject_item.getString("goods_assess_result"), goods_images);
                    list.add(homeCommodity);
                }
                // Returns the number of results in this response, or -1 if parsing failed
                // part-way, with the earlier results already in list.
                count = jsonArray.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }
}
