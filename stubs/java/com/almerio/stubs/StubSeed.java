package com.almerio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The seed data of the stand-in inventory service, read with Gson from /inventory-seed.json.
 * Field names are the file's keys. Read-only once loaded; the server keeps stock and orders
 * itself.
 */
public final class StubSeed {

    public static class App {
        public String new_version, update_log;
        public boolean constraint;
        /** Resource name of the apk file served for download. */
        public String apk;
    }

    public static class Warehouse {
        public String id, warehouse_name;
    }

    /** One company of a login account: who the account is in that company, and where. */
    public static class Company {
        public String company_id, company_name, uid, user_id, user_name, warehouse_id;
    }

    public static class Account {
        /** pwd: lowercase 32-hex md5 of the password. */
        public String user, pwd;
        public List<Company> companies;
    }

    public static class Goods {
        public String barcode, goods_id, goods_name, buying_price, goods_img, goods_sn, goods_attr;
        /** Colour and size: the rows and columns of the searchgoods table. */
        public String color, size;
        public String category_id, brand_id, supplier_id;
        /** Starting stock per warehouse id. */
        public Map<String, Integer> stock;
    }

    public App app;
    public List<Warehouse> warehouses;
    public List<Account> accounts;
    public List<Goods> goods;
    /** Served as they are: category items {"id","name","children":[...]}, brandlist items
     *  {"id","brand_name"}, supplierlist items {"id","unit_name"}. */
    public JsonArray category, brandlist, supplierlist;

    /** Category id to parent id, filled by load(). */
    private transient Map<String, String> parents;

    public static StubSeed load() {
        try (InputStream in = StubSeed.class.getResourceAsStream("/inventory-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/inventory-seed.json is not on the class path");
            }
            StubSeed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), StubSeed.class);
            seed.parents = new HashMap<>();
            seed.indexCategories(seed.category, null);
            return seed;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void indexCategories(JsonArray items, String parentId) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String id = item.get("id").getAsString();
            parents.put(id, parentId);
            indexCategories(item.getAsJsonArray("children"), id);
        }
    }

    public String parentCategory(String categoryId) {
        return parents.get(categoryId);
    }

    public Warehouse warehouse(String id) {
        return find(warehouses, w -> w.id.equals(id));
    }

    public Account account(String user) {
        return find(accounts, a -> a.user.equals(user));
    }

    /** The company entry that holds this user_id (user ids are unique across companies). */
    public Company user(String userId) {
        for (Account a : accounts) {
            Company c = find(a.companies, x -> x.user_id.equals(userId));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    public Goods goods(String barcode) {
        return find(goods, g -> g.barcode.equals(barcode));
    }

    public String supplierName(String id) {
        for (JsonElement e : supplierlist) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("unit_name").getAsString();
            }
        }
        return "";
    }

    private static <T> T find(List<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }
}
