package com.almerio.warehouse.util;

import com.almerio.warehouse.db.GoodsAllot;
import com.almerio.warehouse.db.GoodsIn;
import com.almerio.warehouse.db.GoodsOut;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Text helpers for the order screens: dates, order status names and line totals.
 */
public class OrderStatusHelper {

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe. It
        // uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Formats the current date, e.g. "2024-05-01" for "yyyy-MM-dd".
     */
    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Status codes of in/out, transfer and check orders; an unknown code gives "".
     */
    public static String getStatusName(int status) {
        // Codes 0 to 3 are the only ones named. Callers showing "" cannot tell an unknown code
        // from an empty name.
        switch (status) {
            case 0:
                return "未审核";
            case 1:
                return "已审核";
            case 2:
                return "已入库";
            case 3:
                return "已作废";
            default:
                return "";
        }
    }

    /**
     * Sums getCount() over a list of GoodsIn, GoodsOut or GoodsAllot records.
     */
    public static int getTotalCount(List<?> items) {
        int total = 0;
        // Entries of any other type, and null entries, add nothing. A null list throws
        // NullPointerException.
        for (Object item : items) {
            if (item instanceof GoodsIn) {
                total += ((GoodsIn) item).getCount();
            } else if (item instanceof GoodsOut) {
                total += ((GoodsOut) item).getCount();
            } else if (item instanceof GoodsAllot) {
                total += ((GoodsAllot) item).getCount();
            }
        }
        return total;
    }
}
