/*
 * Keeps one in-memory Shop per merchant account and registers the shop-area routes on a
 * MerchantStubServer, all of which read or change that state. shop() fills the storefront's name,
 * industry, type, mtiCode and referrer from the account's onboarding application the first time
 * that application holds a name. A storefront edit is accepted only when its sub-type maps to an
 * industry in the server's catalogue that matches any industry already set, and its discount is
 * one in DISCOUNTS or the one already held. Goods get ids from the shop's counter in newGoods, are
 * checked and filled by fill() and deal(), and are listed newest first without deleted ones.
 * Uploaded files are kept through storeFile, and their URLs are stored in place of the files.
 */
package com.calvenor.merchant.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calvenor.merchant.app.http.MerchantHttpApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub merchant server: the shop area's routes. The storefront of each merchant account, the
 * settlement discounts it may choose, and its goods: single dishes (category 1 of a catering
 * shop, businessType 1), restaurant packages (category 2) and the deals of other shops (category
 * 1). Prices are in cents; a goods status is 0 off the shelf, 1 on the shelf, 2 deleted.
 */
public final class ShopRoutes {
    private ShopRoutes() {
    }

    /** Per-account storefront and goods. */
    public static class Shop {
        public String storefrontName;
        public int businessType;
        public int businessSubType;
        /** 1 registered through a consumer merchant (mtiCode), 2 through a referrer. */
        public int storefrontType;
        /** 0 not on the shelf, 1 on the shelf, 2 closed by the platform. */
        public int status;
        public double sattlementDiscount;
        /** In cents. */
        public double consumptionPerPerson;
        public String landline;
        public String openTime;
        public String shortDescription;
        public String detailDescription;
        public String coverUrl;
        public String mtiCode;
        public String referrerPhone;
        public int provinceId;
        public int cityId;
        public int countyId;
        public String address;
        public String longitude;
        public String latitude;
        /** Goods under the JSON names of the app's GoodsBase, plus "category". */
        public final List<Map<String, Object>> goods = new ArrayList<>();
        int nextGoodsId = 1;
    }

    /** The settlement discounts offered: label and the fraction the merchant keeps. */
    private static final Object[][] DISCOUNTS = {{"9.5折", 0.95}, {"9折", 0.9}, {"8.5折", 0.85}, {"8折", 0.8}};

    /**
     * The account's storefront; on first use it takes its name, industry and type from the
     * account's onboarding application, when there is one.
     */
    public static Shop shop(MerchantStubServer.Account a) {
        synchronized (a) {
            Shop shop = a.state(Shop.class);
            Map<String, Object> data = a.state(EnterRoutes.Application.class).data;
            if (shop.storefrontName == null && data.get("storefrontName") != null) {
                shop.storefrontName = (String) data.get("storefrontName");
                shop.businessType = intOf(data.get("businessType"));
                shop.businessSubType = intOf(data.get("businessSubType"));
                shop.storefrontType = intOf(data.get("storefrontType"));
                shop.mtiCode = a.state(EnterRoutes.Application.class).mtiCode;
                shop.referrerPhone = a.state(EnterRoutes.Application.class).referrerPhone;
            }
            return shop;
        }
    }

    /** Puts a goods item of the given category (1 or 2) on sale, as the add forms would (for tests). */
    public static Map<String, Object> addGoods(Shop shop, int category, String name, int price) {
        Map<String, Object> g = newGoods(shop, category);
        g.put("goodsName", name);
        g.put("price", price);
        g.put("shortDescription", name);
        g.put("detailDescription", name);
        shop.goods.add(g);
        return g;
    }

    static void register(final MerchantStubServer s) {
        // a merchant without a storefront yet gets no info
        s.route(MerchantHttpApi.PATH_STOREFRONT_INFO, req -> MerchantStubServer.info(
                shop(req.account()).storefrontName == null ? null : storefront(req.account(), shop(req.account()))));

        s.route(MerchantHttpApi.PATH_CHANGE_STOREFRONT_STATUS, req -> {
            Shop shop = shop(req.account());
            int status = req.intParam("status", -1);
            if (status != 0 && status != 1) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "bad status");
            }
            if (shop.status == 2) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "店铺已封店");
            }
            shop.status = status;
            return null;
        });

        s.route(MerchantHttpApi.PATH_SETTLEMENT_DISCOUNTS, req -> {
            req.account();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] d : DISCOUNTS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", d[0]);
                m.put("value", d[1]);
                list.add(m);
            }
            return MerchantStubServer.info(list);
        });

        s.route(MerchantHttpApi.PATH_MODIFY_STOREFRONT_INFO, req -> {
            Shop shop = shop(req.account());
            int subType = req.intParam("businessSubType", -1);
            int type = typeOf(s, subType);
            if (type < 0 || (shop.businessType != 0 && shop.businessType != type)) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "行业分类不正确");
            }
            double discount = req.doubleParam("settlementDiscount", -1);
            // the discount the shop already has stays allowed
            boolean offered = discount == shop.sattlementDiscount && discount > 0;
            for (Object[] d : DISCOUNTS) {
                offered |= (Double) d[1] == discount;
            }
            if (!offered) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "结算折扣不正确");
            }
            String consumption = req.require("consumptionPerPerson");
            String longitude = req.require("longitude");
            String latitude = req.require("latitude");
            MerchantStubServer.Upload cover = req.file("cover");
            if (shop.coverUrl == null && cover == null) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "请上传封面");
            }
            shop.businessType = type;
            shop.businessSubType = subType;
            shop.sattlementDiscount = discount;
            shop.consumptionPerPerson = Double.parseDouble(consumption);
            shop.openTime = req.require("openTime");
            shop.shortDescription = req.require("shortDescription");
            shop.detailDescription = req.require("detailDescription");
            shop.landline = req.require("landline");
            shop.provinceId = req.intParam("provinceId", 0);
            shop.cityId = req.intParam("cityId", 0);
            shop.countyId = req.intParam("countyId", 0);
            shop.address = req.require("address");
            shop.longitude = longitude;
            shop.latitude = latitude;
            if (cover != null) {
                shop.coverUrl = s.storeFile(cover);
            }
            return null;
        });

        s.route(MerchantHttpApi.PATH_GOODS_LIST, req -> {
            Shop shop = shop(req.account());
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            int category = req.intParam("category", 1);
            List<Map<String, Object>> all = new ArrayList<>();
            // newest first, deleted goods left out
            for (int i = shop.goods.size() - 1; i >= 0; i--) {
                Map<String, Object> g = shop.goods.get(i);
                if ((Integer) g.get("category") == category && (Integer) g.get("status") != 2) {
                    all.add(g);
                }
            }
            int from = Math.min(all.size(), (page - 1) * size);
            return MerchantStubServer.info(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        });

        s.route(MerchantHttpApi.PATH_GOODS_DETAIL, req -> MerchantStubServer.info(goods(req, -1)));

        s.route(MerchantHttpApi.PATH_ADD_FOOD_GOODS, req -> {
            Shop shop = shop(req.account());
            if (shop.businessType != 1) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "非餐饮店铺不能添加菜品");
            }
            Map<String, Object> g = newGoods(shop, 1);
            fill(s, req, g, true);
            shop.goods.add(g);
            return null;
        });

        s.route(MerchantHttpApi.PATH_ADD_GOODS, req -> {
            Shop shop = shop(req.account());
            // the restaurant package form sends its pictures and food groups, the deal form its content
            boolean restaurantPackage = req.has("packageList") || req.has("imageUrls");
            if (restaurantPackage != (shop.businessType == 1)) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "套餐类型与店铺行业不符");
            }
            Map<String, Object> g = newGoods(shop, restaurantPackage ? 2 : 1);
            fill(s, req, g, true);
            deal(req, g, restaurantPackage);
            shop.goods.add(g);
            return null;
        });

        s.route(MerchantHttpApi.PATH_UPDATE_FOOD_GOODS, req -> {
            fill(s, req, goods(req, 1), false);
            return null;
        });

        s.route(MerchantHttpApi.PATH_UPDATE_GOODS, req -> {
            Map<String, Object> g = goods(req, 1);
            fill(s, req, g, false);
            deal(req, g, false);
            return null;
        });

        s.route(MerchantHttpApi.PATH_UPDATE_PACKAGE_FOOD_GOODS, req -> {
            Map<String, Object> g = goods(req, 2);
            fill(s, req, g, false);
            deal(req, g, true);
            return null;
        });

        s.route(MerchantHttpApi.PATH_UPDATE_GOODS_STATUS, req -> {
            Map<String, Object> g = goods(req, -1);
            int status = req.intParam("status", -1);
            if (status < 0 || status > 2) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "bad status");
            }
            g.put("status", status);
            return null;
        });

        s.route(MerchantHttpApi.PATH_UPLOAD_IMG_FILES, req -> {
            req.account();
            List<MerchantStubServer.Upload> files = req.files("files");
            if (files.isEmpty()) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "无对应文件");
            }
            List<String> urls = new ArrayList<>();
            for (MerchantStubServer.Upload f : files) {
                urls.add(s.storeFile(f));
            }
            return MerchantStubServer.info(urls);
        });
    }

    /** The storefront under the JSON names of the app's StorefrontInfoBase. */
    private static Map<String, Object> storefront(MerchantStubServer.Account a, Shop shop) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.uid);
        m.put("uid", String.valueOf(a.uid));
        m.put("telephone", a.telephone);
        m.put("storefrontName", shop.storefrontName);
        m.put("businessType", shop.businessType);
        m.put("businessSubType", shop.businessSubType);
        m.put("storefrontType", shop.storefrontType);
        m.put("status", shop.status);
        m.put("sattlementDiscount", shop.sattlementDiscount);
        m.put("consumptionPerPerson", shop.consumptionPerPerson);
        m.put("landline", shop.landline);
        m.put("openTime", shop.openTime);
        m.put("shortDescription", shop.shortDescription);
        m.put("detailDescription", shop.detailDescription);
        m.put("mtiCode", shop.mtiCode);
        m.put("referrerPhone", shop.referrerPhone);
        if (shop.coverUrl != null) {
            Map<String, Object> cover = new LinkedHashMap<>();
            cover.put("imgUri", shop.coverUrl);
            m.put("coversImage", cover);
        }
        if (shop.address != null) {
            Map<String, Object> loc = new LinkedHashMap<>();
            loc.put("provinceId", shop.provinceId);
            loc.put("cityId", shop.cityId);
            loc.put("countyId", shop.countyId);
            loc.put("address", shop.address);
            loc.put("longitude", shop.longitude);
            loc.put("latitude", shop.latitude);
            m.put("storefrontLocationBase", loc);
        }
        return m;
    }

    private static Map<String, Object> newGoods(Shop shop, int category) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", shop.nextGoodsId++);
        g.put("category", category);
        g.put("businessType", shop.businessType);
        // new goods go on sale at once
        g.put("status", 1);
        g.put("rackRate", 0);
        return g;
    }

    /** The goods named by goodsId (not deleted, of the category unless -1), else error 1001. */
    private static Map<String, Object> goods(MerchantStubServer.Request req, int category) {
        Shop shop = shop(req.account());
        int id = req.intParam("goodsId", -1);
        for (Map<String, Object> g : shop.goods) {
            if ((Integer) g.get("id") == id && (Integer) g.get("status") != 2
                    && (category < 0 || (Integer) g.get("category") == category)) {
                return g;
            }
        }
        throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "商品不存在");
    }

    /** The fields every goods form sends; a new goods needs a cover, an edit keeps the old one. */
    private static void fill(MerchantStubServer s, MerchantStubServer.Request req, Map<String, Object> g, boolean coverRequired) {
        String name = req.require("goodsName");
        int price = req.intParam("price", -1);
        if (price <= 0) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "价格不正确");
        }
        String shortDescription = req.require("shortDescription");
        String detailDescription = req.require("detailDescription");
        MerchantStubServer.Upload cover = req.file("cover");
        if (cover == null && coverRequired) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "请上传封面");
        }
        g.put("goodsName", name);
        g.put("price", price);
        g.put("shortDescription", shortDescription);
        g.put("detailDescription", detailDescription);
        if (req.has("rackRate")) {
            g.put("rackRate", req.intParam("rackRate", 0));
        }
        if (cover != null) {
            g.put("goodsCoverImg", s.storeFile(cover));
        }
    }

    /** Buy notices, then the rich content of a deal or the pictures and food groups of a package. */
    private static void deal(MerchantStubServer.Request req, Map<String, Object> g, boolean restaurantPackage) {
        JSONArray notices = JSON.parseArray(req.require("buyNotice"));
        if (notices == null || notices.isEmpty()) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "请添加购买须知");
        }
        g.put("goodsBuyNoticeList", notices);
        if (!restaurantPackage) {
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("content", req.param("content"));
            g.put("goodsContentBase", content);
            return;
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : req.require("imageUrls").split(",")) {
            if (req.server().fileBytes(url) == null) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "无对应文件");
            }
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("imgUri", url);
            images.add(img);
        }
        JSONArray groups = JSON.parseArray(req.require("packageList"));
        if (groups == null || groups.isEmpty()) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "请添加套餐菜品");
        }
        g.put("goodsImageList", images);
        g.put("goodsPackageList", groups);
    }

    /** The industry a sub-type belongs to, or -1. */
    private static int typeOf(MerchantStubServer s, int subType) {
        EnterRoutes.Catalogue catalogue = s.state(EnterRoutes.Catalogue.class);
        for (Map<String, Object> t : catalogue.businessTypes) {
            if (catalogue.hasType((Integer) t.get("typeId"), subType)) {
                return (Integer) t.get("typeId");
            }
        }
        return -1;
    }

    private static int intOf(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }
}
