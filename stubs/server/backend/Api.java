package backend;

import backend.Server.Req;
import backend.Store.Goods;
import backend.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Server.obj;

/**
 * Stands in for the app backend's controllers: one method per endpoint that the app calls, /user/recharge included.
 * Called with the store locked and its ended auctions settled.
 */
class Api {
    private final Server server;
    private final Store st;
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    Api(Server server, Store st) {
        this.server = server;
        this.st = st;
    }

    static Map<String, Object> env(String code, String msg, Object val) {
        return obj("returnCode", code, "returnMsg", msg, "returnVal", val);
    }

    static Map<String, Object> ok(String msg, Object val) { return env("0", msg, val); }

    static Map<String, Object> fail(String msg) { return env("1", msg, ""); }

    Object call(String path, Req r) {
        switch (path) {
            case "/index": return home();
            case "/index/getgoodlist": return homeMore(r);
            case "/goodsinfo/getgoodsdetailbyid": return detail(r);
            case "/goodsinfo/getgoodslistbytype": return listByType(r);
            case "/goodsinfo/searchgoods": return searchGoods(r);
            case "/goodsinfo/addgoodsimage": return addGoodsImage(r);
            case "/goodsinfo/addgoods": return addGoods(r);
            case "/goodsinfo/addorder": return addOrder(r);
            case "/goodsinfo/goodsrollback": return rollBack(r);
            case "/goodsinfo/updprice": return updPrice(r);
            case "/user/sendmessage": return sendMessage(r);
            case "/user/login": return login(r);
            case "/user/findpwd": return findPwd(r);
            case "/user/getuserbytoken": return byToken(r);
            case "/user/update": return update(r);
            case "/user/updateuserimage": return updateImage(r);
            case "/user/addtousu": return addTousu(r);
            case "/user/withdraw": return withdraw(r);
            case "/user/upgrade": return upgrade(r);
            case "/user/exchangeprice": return exchangePrice(r);
            case "/user/exchangepoints": return exchangePoints(r);
            case "/user/recharge": return recharge(r);
            case "/user/getgoodsbyuserid": return myGoods(r);
            case "/user/getgoodslistbyuserandorderstatus": return myOrders(r);
            case "/user/buyshaibaogoods": return buyShaiBao(r);
            case "/user/buyjianlougoods": return buyJianLou(r);
            case "/auction/addminprice": return deposit(r);
            case "/auction/add": return bid(r);
            case "/order/send": return send(r);
            case "/order/receive": return receive(r);
            case "/order/refund": return refund(r);
            case "/order/republish": return rePublish(r);
            case "/identify/isidentify": {
                String why = mayJudge(st.users.get(r.i("user_id")), st.goods.get(r.i("goods_id")));
                return why == null ? ok("可以鉴定", "") : fail(why);
            }
            case "/identify/identifygoods":
            case "/identify/identifymygoods": return identify(r);
            case "/identify/apply": return apply(r);
            case "/identify/searchidentify": return searchIdentify(r, true);
            case "/identify/searchidentifybyname": return searchIdentify(r, false);
            case "/shop/getshopbyshopname": return shops(r, s -> s.getOrDefault("name", "").contains(r.s("shop_name")));
            case "/shop/getshopbygoodstype": return shops(r, s -> Store.num(s.get("type")) == r.i("goods_type"));
            default: return fail("没有这个接口：" + path);
        }
    }

    // ---------- object shapes ----------

    private String realName(User u) {
        if (u == null) return "";
        return !u.name.isEmpty() ? u.name : !u.nickname.isEmpty() ? u.nickname : u.tel;
    }

    private String avatar(User u) {
        return server.url(u == null || u.image.isEmpty() ? Store.DEFAULT_AVATAR : u.image);
    }

    private List<String> typeNames(List<Integer> types) {
        List<String> l = new ArrayList<>();
        for (int t : types) l.add(typeName(t));
        return l;
    }

    private static String typeName(int t) { return t > 0 && t < Store.TYPES.length ? Store.TYPES[t] : ""; }

    private Map<String, Object> u(User u) {
        return obj("userId", u.id, "userName", u.name, "userImage", avatar(u), "userNickname", u.nickname,
                "userSex", u.sex, "userBirthday", u.birthday, "userTel", u.tel, "userAddress", u.address,
                "userIdentify", u.identify, "userLevel", u.level, "userPrice", u.price, "userPoint", u.point,
                "userSignature", u.signature, "userRegisteTime", time.format(new Date(u.registeTime)),
                "userToken", u.token, "identify_type", typeNames(u.types));
    }

    private List<String> images(Goods g) {
        List<String> l = new ArrayList<>();
        for (String p : g.images) l.add(server.url(p));
        return l;
    }

    private Map<String, Object> g(Goods g, int orderStatus) {
        User o = st.users.get(g.ownerId);
        return obj("goods_id", g.id, "user_image", avatar(o), "user_realname", realName(o), "goods_name", g.name,
                "goods_true_count", g.trueCount, "goods_false_count", g.falseCount, "goods_assess_price", g.assessPrice,
                "goods_price", g.price, "goods_detail", g.detail, "goods_publish_type", g.publishType,
                "goods_begin_price", g.beginPrice, "goods_type", typeName(g.type), "goods_assess_result", g.assessResult,
                "order_status", orderStatus, "goods_images", images(g));
    }

    private Map<String, Object> d(Goods g, int userId) {
        User o = st.users.get(g.ownerId);
        int buyerId = g.buyerId != 0 ? g.buyerId : g.publishType == 2 ? st.leader(g) : 0;
        User b = st.users.get(buyerId);
        // A tel of JSON null ("null" to the app) hides the 捡漏 current-bidder row and the seller contact block.
        Object buyerTel = b != null ? b.tel : g.publishType == 2 ? null : "";
        boolean dealt = g.buyerId != 0 && o != null;
        List<Object> comments = new ArrayList<>();
        for (Store.Comment c : g.comments) {
            User a = st.users.get(c.userId);
            comments.add(obj("user_name", realName(a), "user_image", avatar(a), "discuss_text", c.text));
        }
        Integer myBid = g.bids.get(userId);
        return obj("goods_id", g.id, "goods_name", g.name, "goods_user_name", realName(o), "goods_user_image", avatar(o),
                "goods_user_signature", o == null ? "" : o.signature,
                "goods_attr_length", g.length, "goods_attr_width", g.width, "goods_attr_thickness", g.thickness,
                "goods_attr_weight", g.weight, "goods_attr_material", g.material, "goods_attr_year", g.year,
                "goods_attr_diameter", g.diameter, "goods_detail", g.detail,
                "goods_true_count", g.trueCount, "goods_false_count", g.falseCount, "goods_assess_price", g.assessPrice,
                "goods_price", g.price, "goods_begin_time", time.format(new Date(g.beginTime != 0 ? g.beginTime : g.createTime)),
                "goods_end_time", g.publishType == 2 ? time.format(new Date(g.endTime)) : "",
                "goods_add_price", g.addPrice, "goods_user_count", g.bids.size(), "goods_paimai_count", g.bidCount,
                "goods_buyer_name", b == null ? "" : realName(b), "goods_buyer_tel", buyerTel,
                "goods_buyer_address", b == null ? "" : b.address,
                "goods_logistic", g.logistic, "goods_logistic_id", g.logisticId, "goods_type", typeName(g.type),
                "goods_assess_result", g.assessResult, "goods_images", images(g),
                "user_has_buy", g.deposits.containsKey(userId) ? "yes" : "no", "user_max_price", myBid == null ? "" : myBid,
                "goods_begin_price", g.beginPrice,
                "goods_seller_name", dealt ? realName(o) : "", "goods_seller_tel", dealt ? o.tel : null,
                "goods_seller_address", dealt ? o.address : "", "commentlist", comments);
    }

    private Map<String, Object> e(User u) {
        return obj("identifyId", u.id, "identifyName", u.identifyName, "identifyTel", u.identifyTel,
                "idenfityAddress", u.identifyAddress, "identifyCode", u.identifyCode, "identifyIntroduce", u.identifyIntroduce,
                "identifyRegisteTime", time.format(new Date(u.registeTime)), "identifyStatus", u.identifyStatus,
                "identifyPrice", u.identifyPrice, "identifyLevel", u.identifyLevel, "identifyImage", avatar(u),
                "identifyTest2", "", "identifyTest3", "");
    }

    // ---------- lists ----------

    private static <T> List<T> page(List<T> l, int first, int length) {
        if (length <= 0) length = 10;
        first = Math.max(0, first);
        return first >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(first, Math.min(l.size(), first + length)));
    }

    /** Matching goods, newest id first. */
    private List<Goods> find(Predicate<Goods> p) {
        List<Goods> l = new ArrayList<>();
        for (Goods g : st.goods.values()) if (p.test(g)) l.add(g);
        l.sort(Comparator.comparingInt((Goods g) -> g.id).reversed());
        return l;
    }

    private List<Object> gs(List<Goods> l) {
        List<Object> out = new ArrayList<>();
        for (Goods g : l) out.add(g(g, g.state));
        return out;
    }

    private static boolean onSale(Goods g) { return (g.publishType == 1 || g.publishType == 2) && g.state == 1; }

    private Object home() {
        List<Object> banners = new ArrayList<>();
        for (Map<String, String> b : st.banners) {
            banners.add(obj("banner_id", b.getOrDefault("id", ""), "banner_url", server.url(b.getOrDefault("url", "")),
                    "banner_index", b.getOrDefault("index", ""), "banner_link", server.url(b.getOrDefault("link", ""))));
        }
        List<Object> val = new ArrayList<>();
        val.add(banners);
        val.add(st.notice);
        val.add(gs(page(find(Api::onSale), 0, 5)));
        return ok("成功", val);
    }

    /** first = page counter (0, 1, …) after the 5 items of /index, so page p holds items (p+1)*5 … */
    private Object homeMore(Req r) {
        int len = r.i("length") > 0 ? r.i("length") : 5;
        return ok("成功", gs(page(find(Api::onSale), (r.i("first") + 1) * len, len)));
    }

    private Object listByType(Req r) {
        int pt = r.i("publish_type"), type = r.i("goods_type");
        List<Goods> l;
        if (pt == 3) {
            User u = st.users.get(r.i("user_id"));
            if (u == null || !"是".equals(u.identify) || !u.types.contains(type)) return fail("您不是" + typeName(type) + "类的鉴定师，不能鉴定该类宝贝");
            l = find(g -> g.type == type && mayJudge(u, g) == null);
        } else if (pt == 1 || pt == 2) {
            l = find(g -> g.type == type && g.publishType == pt && g.state == 1);
        } else {
            return fail("publish_type 只能是 1、2、3");
        }
        String sort = r.s("sort_type");
        if (sort.endsWith("Price")) {
            l.sort(Comparator.comparingInt((Goods g) -> sort.equals("goodsAssessPrice") ? g.assessPrice : g.price).reversed());
        } else if (sort.endsWith("Time")) {
            l.sort(Comparator.comparingLong((Goods g) -> pt == 3 ? g.createTime : g.beginTime).reversed());
        }
        return ok("成功", gs(page(l, r.i("first"), r.i("length"))));
    }

    private Object searchGoods(Req r) {
        String q = r.s("goods_name");
        if (q.isEmpty()) return fail("请输入宝贝名称");
        List<Object> found = gs(page(find(g -> onSale(g) && g.name.contains(q)), r.i("first"), r.i("length")));
        // No match: the search screen toasts the returnMsg of a failed answer.
        return found.isEmpty() ? fail("没有更多了") : ok("成功", found);
    }

    private Object detail(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        return g == null ? fail("宝贝不存在") : ok("成功", d(g, r.i("user_id")));
    }

    private Object myGoods(Req r) {
        int uid = r.i("user_id"), status = r.i("goods_assess_status");
        // Appraised goods stay in the list until they are put on a platform.
        return ok("成功", gs(page(find(g -> g.ownerId == uid && g.assessStatus == status && g.publishType == 0),
                r.i("first"), r.i("length"))));
    }

    /** Whether the user sees the item under the order_status tab of /user/getGoodsListByUserAndOrderStatus. */
    private static boolean inTab(Goods g, int uid, boolean seller, int status) {
        if (seller) {
            if (g.ownerId != uid) return false;
            return status == 1 ? g.state == 1 || (g.publishType == 2 && g.state == 2) : g.state == status;
        }
        if (status == 1) return g.publishType == 2 && g.state == 1 && g.deposits.containsKey(uid);
        return g.buyerId == uid && g.state == status;
    }

    private Object myOrders(Req r) {
        int uid = r.i("user_id"), type = r.i("order_type"), status = r.i("order_status");
        boolean seller = "seller".equals(r.s("user_type"));
        List<Object> out = new ArrayList<>();
        for (Goods g : page(find(g -> g.publishType == type && inTab(g, uid, seller, status)), r.i("first"), r.i("length"))) {
            out.add(g(g, status));
        }
        return ok("成功", out);
    }

    private Object searchIdentify(Req r, boolean byType) {
        String name = r.s("identify_name");
        int type = r.i("goods_type");
        List<Object> out = new ArrayList<>();
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) {
            if (!"是".equals(u.identify) || !u.identifyName.contains(name)) continue;
            if (byType && type > 0 && !u.types.contains(type)) continue;
            l.add(u);
        }
        for (User u : page(l, r.i("first"), r.i("length"))) out.add(e(u));
        return ok(out.isEmpty() ? "没有找到鉴定师" : "成功", out);
    }

    private Object shops(Req r, Predicate<Map<String, String>> p) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> s : st.shops) if (p.test(s)) l.add(s);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : page(l, r.i("first"), r.i("length"))) {
            out.add(obj("shopId", s.getOrDefault("id", ""), "shopName", s.getOrDefault("name", ""), "shopMain", s.getOrDefault("main", ""),
                    "shopTime", s.getOrDefault("time", ""), "shopAddress", s.getOrDefault("address", ""),
                    "shopImage", server.url(s.getOrDefault("image", "")), "shopTel", s.getOrDefault("tel", ""),
                    "shopUrl", server.url(s.getOrDefault("url", "")), "shopIntroduce", s.getOrDefault("introduce", ""),
                    "shopTest1", s.getOrDefault("seller", ""), "shopTest2", "", "shopTest3", "", "shopTest4", "", "shopTest5", ""));
        }
        return ok(out.isEmpty() ? "没有找到商户" : "成功", out);
    }

    // ---------- goods ----------

    private Object addGoodsImage(Req r) {
        byte[] f = r.files.get("file");
        if (f == null || f.length == 0) return fail("没有收到图片");
        String fn = r.fileNames.getOrDefault("file", "");
        String path = st.storeUpload(f, fn.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        int id = st.images.size() + 1;
        st.images.put(id, path);
        return ok("上传成功", obj("image_id", id));
    }

    private Object addGoods(Req r) {
        User u = st.users.get(r.i("user_id"));
        int type = r.i("goodsType");
        if (u == null) return fail("请先登录");
        if (r.s("goodsName").isEmpty()) return fail("请填写宝贝名称");
        if (typeName(type).isEmpty()) return fail("宝贝类型不对");
        // A chosen appraiser (categories 7/8/9) is paid his fee from the owner's balance.
        User a = st.users.get(r.i("identify_id"));
        if (r.i("identify_id") != 0 && (a == null || !a.types.contains(type))) return fail("该鉴定师不能鉴定此类宝贝");
        if (a != null && u.price < a.identifyPrice) return fail("余额不足，鉴定费￥" + a.identifyPrice);
        if (a != null) {
            u.price -= a.identifyPrice;
            a.price += a.identifyPrice;
        }
        Goods g = st.addGoods(u.id, r.s("goodsName"), type);
        g.length = r.s("goodsAttrLength");
        g.width = r.s("goodsAttrWidth");
        g.thickness = r.s("goodsAttrThickness");
        g.weight = r.s("goodsAttrWeight");
        g.material = r.s("goodsAttrMaterial");
        g.year = r.s("goodsAttrYear");
        g.diameter = r.s("goodsAttrDiameter");
        g.detail = r.s("goodsDetail");
        g.identifyId = r.i("identify_id");
        for (String id : r.s("goods_images").split("_")) {
            String p = st.images.get(Store.num(id));
            if (p != null) g.images.add(p);
        }
        return ok("上传成功，等待鉴定", obj("goods_id", g.id));
    }

    private Object addOrder(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        int pt = r.i("publish_type");
        if (g == null) return fail("宝贝不存在");
        if (g.assessStatus != 2) return fail("宝贝还没有鉴定");
        if (!"真".equals(g.assessResult)) return fail("此宝贝鉴定结果为假，不能进行发布！");
        if (g.publishType != 0) return fail("宝贝已经发布");
        if (pt == 1) {
            int price = r.i("publish_price");
            if (price < 0 || price > 100000000) return fail("价格不对");
            st.putOnShaiBao(g, price);
            return ok("已发布到晒宝台", "");
        }
        if (pt != 2) return fail("发布类型不对");
        if (g.type >= 7 && g.type <= 9) return fail(typeName(g.type) + "不能发布到捡漏台");
        User u = st.users.get(g.ownerId);
        int begin = Math.max(1, g.assessPrice / 3), dep = Math.max(1, begin / 20);
        if (u == null || u.id != r.i("user_id")) return fail("只有宝贝主人可以发布");
        if (u.price < dep) return fail("余额不足，需缴纳保证金￥" + dep);
        u.price -= dep;
        st.putOnJianLou(g, begin, System.currentTimeMillis() + Store.AUCTION_MILLIS);
        g.sellerDeposit = dep;
        return ok("已发布到捡漏台，扣除保证金￥" + dep, u(u));
    }

    private Object rollBack(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        if (g == null || g.publishType != 1 || g.state != 1) return fail("只有在售的晒宝可以撤销");
        g.publishType = 0;
        g.state = 0;
        g.price = 0;
        g.beginPrice = 0;
        return ok("已撤销", "");
    }

    private Object updPrice(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        int price = r.i("publish_price");
        if (g == null || g.publishType != 1 || g.state != 1) return fail("只有在售的晒宝可以改价");
        if (price < 1 || price > 100000000) return fail("价格须在1到100000000之间");
        g.price = price;
        return ok("修改成功", "");
    }

    // ---------- appraisal ----------

    /** null when the user may judge the item, else the reason. */
    private String mayJudge(User u, Goods g) {
        if (u == null) return "请先登录";
        if (g == null) return "宝贝不存在";
        if (!"是".equals(u.identify) || !u.types.contains(g.type)) return "您不是" + typeName(g.type) + "类的鉴定师";
        if (g.ownerId == u.id) return "不能鉴定自己的宝贝";
        if (g.publishType != 0) return "宝贝已发布，不能再鉴定";
        if (g.identifyId != 0 && g.identifyId != u.id) return "该宝贝已指定其他鉴定师";
        if (g.judgedBy.contains(u.id)) return "您已经鉴定过该宝贝";
        return null;
    }

    private Object identify(Req r) {
        User u = st.users.get(r.i("user_id"));
        Goods g = st.goods.get(r.i("goods_id"));
        String why = mayJudge(u, g);
        if (why != null) return fail(why);
        String result = r.s("goods_assess_result");
        if (!result.equals("真") && !result.equals("假")) return fail("鉴定结果只能是真或假");
        int price = r.i("goods_price");
        if (result.equals("真") && !r.s("goods_price").isEmpty() && price <= 0) return fail("估价不对");
        st.vote(g, u.id, result.equals("真"), price, r.s("discuss_text"));
        return ok("鉴定成功", "");
    }

    private Object apply(Req r) {
        User u = st.users.get(r.i("user_id"));
        if (u == null) return fail("请先登录");
        if ("是".equals(u.identify)) return fail("您已经是鉴定师");
        if (r.s("identifyName").isEmpty() || r.s("identifyTel").isEmpty()) return fail("请填写姓名和电话");
        for (Map<String, String> a : st.applications) if (a.get("user_id").equals(String.valueOf(u.id))) return fail("您已提交过申请，请等待审核");
        st.applications.add(new java.util.HashMap<>(r.p));
        return ok("申请已提交", "");
    }

    // ---------- users ----------

    // No SMS service here: the code goes back in the answer, and register and findPwd check the code they are sent.
    private Object sendMessage(Req r) {
        String tel = r.s("user_tel"), status = r.s("status");
        if (!tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
        boolean known = st.userByTel(tel) != null;
        if (status.equals("0") && known) return fail("该手机号已注册");
        if (status.equals("1") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(tel + "|" + status, code);
        return ok("验证码已发送", obj("random_number", code));
    }

    private Object login(Req r) {
        String tel = r.s("user_tel"), pwd = r.s("user_code");
        User u = st.userByTel(tel);
        if (r.s("status").equals("0")) {
            if (!tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
            if (pwd.isEmpty()) return fail("请输入密码");
            if (u != null) return fail("该手机号已注册");
            if (!r.s("random_number").equals(st.codes.get(tel + "|0"))) return fail("验证码输入错误");
            return ok("注册成功", u(st.addUser(tel, pwd, 0)));
        }
        if (u == null || !u.password.equals(pwd)) return fail("手机号或密码错误");
        return ok("登录成功", u(u));
    }

    private Object findPwd(Req r) {
        User u = st.userByTel(r.s("user_tel"));
        if (u == null) return fail("该手机号未注册");
        if (!r.s("random_number").equals(st.codes.get(r.s("user_tel") + "|1"))) return fail("验证码输入错误");
        if (r.s("user_code").isEmpty()) return fail("请输入新密码");
        u.password = r.s("user_code");
        return ok("密码已重置", "");
    }

    private Object byToken(Req r) {
        String t = r.s("user_token");
        for (User u : st.users.values()) if (!t.isEmpty() && u.token.equals(t)) return ok("成功", u(u));
        return fail("登录已失效，请重新登录");
    }

    private Object update(Req r) {
        User u = st.users.get(r.i("user_id"));
        if (u == null) return fail("用户不存在");
        String v = r.s("update_value");
        switch (r.s("update_field")) {
            case "userNickname": u.nickname = v; break;
            case "userName": u.name = v; break;
            case "userAddress": u.address = v; break;
            case "userSignature": u.signature = v; break;
            case "userSex":
                if (!v.equals("男") && !v.equals("女")) return fail("性别只能是男或女");
                u.sex = v;
                break;
            case "userBirthday":
                try {
                    day.setLenient(false);
                    u.birthday = day.format(day.parse(v));
                } catch (Exception ex) {
                    return fail("生日格式应为yyyy-MM-dd");
                }
                break;
            case "userTel": {
                User other = st.userByTel(v);
                if (!v.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (other != null && other != u) return fail("该手机号已被使用");
                u.tel = v;
                break;
            }
            default: return fail("不能修改该项");
        }
        return ok("修改成功", u(u));
    }

    private Object updateImage(Req r) {
        User u = st.users.get(r.i("user_id"));
        byte[] f = r.files.get("file");
        if (u == null) return fail("用户不存在");
        if (f == null || f.length == 0) return fail("没有收到图片");
        u.image = st.storeUpload(f, r.fileNames.getOrDefault("file", "").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        return ok("头像已更新", u(u));
    }

    private Object addTousu(Req r) {
        if (r.s("tousuText").isEmpty()) return fail("请填写投诉内容");
        st.complaints.add(new java.util.HashMap<>(r.p));
        return ok("投诉已提交，谢谢您的反馈", "");
    }

    private Object withdraw(Req r) {
        User u = st.users.get(r.i("user_id"));
        int w = r.i("withdraw_price");
        if (u == null) return fail("用户不存在");
        if (r.s("alipay_account").isEmpty() || r.s("alipay_name").isEmpty()) return fail("请填写支付宝账号和姓名");
        if (w <= 0) return fail("提现金额不对");
        if (w > u.price) return fail("提现金额超过余额");
        u.price -= w;
        st.withdrawals.add(new java.util.HashMap<>(r.p));
        return ok("提现申请已提交", u(u));
    }

    private Object upgrade(Req r) {
        User u = st.users.get(r.i("user_id"));
        if (u == null) return fail("用户不存在");
        if (u.level >= 5) return fail("已是最高等级");
        if (u.point < 5000) return fail("积分不足5000，不能升级");
        u.point -= 5000;
        u.level++;
        return ok("升级成功", u(u));
    }

    private Object exchangePrice(Req r) {
        User u = st.users.get(r.i("user_id"));
        int p = r.i("point");
        if (u == null) return fail("用户不存在");
        if (p <= 0 || p % 100 != 0) return fail("积分须为100的整数倍");
        if (p > u.point) return fail("积分不足");
        u.point -= p;
        u.price += p / 100;
        return ok("兑换成功", u(u));
    }

    private Object exchangePoints(Req r) {
        User u = st.users.get(r.i("user_id"));
        int p = r.i("price");
        if (u == null) return fail("用户不存在");
        if (p <= 0) return fail("金额不对");
        if (p > u.price) return fail("余额不足");
        u.price -= p;
        u.point += p * 100;
        return ok("兑换成功", u(u));
    }

    private Object recharge(Req r) {
        User u = st.users.get(r.i("user_id"));
        int p = r.i("price");
        if (u == null) return fail("用户不存在");
        if (p <= 0) return fail("充值金额不对");
        u.price += p;
        return ok("充值成功", u(u));
    }

    // ---------- trade ----------

    /** 晒宝: the price goes from the buyer to the seller at payment. */
    private Object buyShaiBao(Req r) {
        User u = st.users.get(r.i("user_id"));
        Goods g = st.goods.get(r.i("goods_id"));
        if (u == null) return fail("请先登录");
        if (g == null || g.publishType != 1 || g.state != 1) return fail("宝贝不在出售中");
        if (g.ownerId == u.id) return fail("不能购买自己的宝贝");
        if (u.price < g.price) return fail("余额不足，请先充值");
        u.price -= g.price;
        User seller = st.users.get(g.ownerId);
        if (seller != null) seller.price += g.price;
        g.buyerId = u.id;
        g.state = 3;
        return ok("支付成功", u(u));
    }

    /** 捡漏: the winner pays the final price less his deposit; the seller gets the final price. */
    private Object buyJianLou(Req r) {
        User u = st.users.get(r.i("user_id"));
        Goods g = st.goods.get(r.i("goods_id"));
        if (u == null) return fail("请先登录");
        if (g == null || g.publishType != 2 || g.state != 2 || g.buyerId != u.id) return fail("该宝贝不是您待支付的拍品");
        int dep = g.deposits.getOrDefault(u.id, 0), pay = Math.max(0, g.price - dep);
        if (u.price < pay) return fail("余额不足，请先充值");
        u.price -= pay;
        g.deposits.remove(u.id);
        User seller = st.users.get(g.ownerId);
        if (seller != null) seller.price += g.price;
        g.state = 3;
        return ok("支付成功", u(u));
    }

    private String biddable(User u, Goods g) {
        if (u == null) return "请先登录";
        if (g == null || g.publishType != 2) return "宝贝不在拍卖中";
        if (g.state != 1) return "拍卖已结束";
        if (g.ownerId == u.id) return "不能参拍自己的宝贝";
        return null;
    }

    /** The deposit is 5% of the start price, at least 1, whatever the client sends. */
    private Object deposit(Req r) {
        User u = st.users.get(r.i("user_id"));
        Goods g = st.goods.get(r.i("goods_id"));
        String why = biddable(u, g);
        if (why != null) return fail(why);
        if (g.deposits.containsKey(u.id)) return ok("您已缴纳保证金", u(u));
        int dep = Math.max(1, g.beginPrice / 20);
        if (u.price < dep) return fail("余额不足，需缴纳保证金￥" + dep);
        u.price -= dep;
        g.deposits.put(u.id, dep);
        return ok("已缴纳保证金￥" + dep, u(u));
    }

    private Object bid(Req r) {
        User u = st.users.get(r.i("user_id"));
        Goods g = st.goods.get(r.i("goods_id"));
        String why = biddable(u, g);
        if (why == null && !g.deposits.containsKey(u.id)) why = "请先缴纳保证金";
        if (why != null) return obj("returnCode", "1", "returnMsg", why, "returnValue", obj("currentMaxPrice", g == null ? 0 : g.price));
        g.price += g.addPrice;
        g.bids.put(u.id, g.price);
        g.bidCount++;
        return obj("returnCode", "0", "returnMsg", "出价成功", "returnValue", obj("currentMaxPrice", g.price));
    }

    private Object send(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        if (g == null || g.state != 3) return fail("只有已支付的订单可以发货");
        if (r.s("order_logistic").isEmpty() || r.s("order_logistic_id").isEmpty()) return fail("请填写物流公司和运单号");
        g.logistic = r.s("order_logistic");
        g.logisticId = r.s("order_logistic_id");
        g.state = 4;
        return ok("已发货", "");
    }

    private Object receive(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        if (g == null || g.state != 4) return fail("只有已发货的订单可以确认收货");
        g.state = 5;
        return ok("已确认收货", "");
    }

    private Object refund(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        if (g == null || g.state < 3 || g.state > 5) return fail("该订单不能申请退款");
        if (g.refundAsked) return fail("已提交过退款申请");
        g.refundAsked = true;
        return ok("退款申请已提交，请等待处理", "");
    }

    /** An unsold auction again: start price 4/5 of the last, a new seller deposit (5%), a new end time. */
    private Object rePublish(Req r) {
        Goods g = st.goods.get(r.i("goods_id"));
        if (g == null || g.publishType != 2 || g.state != 6) return fail("只有流拍的宝贝可以再次拍卖");
        User u = st.users.get(g.ownerId);
        int begin = Math.max(1, g.beginPrice * 4 / 5), dep = Math.max(1, begin / 20);
        if (u == null || u.price < dep) return fail("余额不足，需缴纳保证金￥" + dep);
        u.price -= dep;
        st.putOnJianLou(g, begin, System.currentTimeMillis() + Store.AUCTION_MILLIS);
        g.sellerDeposit = dep;
        return ok("已重新发布，起拍价￥" + begin, "");
    }
}
