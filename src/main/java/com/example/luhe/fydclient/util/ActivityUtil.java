/*
 * Starts and closes screens with fixed slide animations, putting one or two model objects or flags
 * into the launching Intent under string keys that the target screens read back. Forward calls
 * play righttoleft/righttoleft_out and backward calls play lefttoright/lefttoright_out, each set
 * right after startActivity, startActivityForResult or finish. Every Context overload except
 * popPreviousActivity(Context) checks for an Activity before animating, since
 * overridePendingTransition exists only there. Many two-value overloads fall back to the one-value
 * overload when the second value is null, and that in turn drops to the plain push, so a chain of
 * nulls ends in an Intent with no extras.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.MFSLatLng;
import com.example.luhe.fydclient.model.MapAddress;
import com.example.luhe.fydclient.model.MortgageCalculateResult;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.NiuguanjiaMycommission;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.model.Suggestion;
import com.example.luhe.fydclient.model.TaxCalculateResult;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.model.Teamer;
import com.example.luhe.fydclient.model.VillageXuequ;
import com.fyduo.mhouse.R;

/**
 * Static helpers only, with no shared state. A bare null as the third argument of pushNextActivity
 * does not compile, because many overloads match it; callers must cast the null to pick the
 * fallback they want.
 */
public class ActivityUtil {

    /**
     * Finishes the given screen and plays the backward slide. overridePendingTransition has to
     * follow finish so that the animation applies to this closing transition.
     */
    public static void popPreviousActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.lefttoright, R.anim.lefttoright_out);
    }

    /**
     * Same as the Activity version, but it casts the Context without checking it, so an
     * Application or Service context throws ClassCastException.
     */
    public static void popPreviousActivity(Context activity) {
        ((Activity) activity).finish();
        ((Activity) activity).overridePendingTransition(R.anim.lefttoright, R.anim.lefttoright_out);
    }

    /**
     * Base overload where the null fallbacks end: it starts cls with no extras. The animation is
     * skipped for non-Activity contexts because overridePendingTransition is an Activity method.
     */
    public static void pushNextActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * Passes the Bitmap as a Parcelable extra under "bitmap". There is no null check, so a null
     * bitmap is stored as a null extra.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Bitmap bitmap) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bitmap", bitmap);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null bool delegates to the House overload, which itself drops to the plain push when house
     * is null. For example, (ctx, cls, null, null) ends with no extras, while (ctx, cls, house,
     * false) sends both "house" and "bool".
     */
    public static void pushNextActivity(Context context, Class<?> cls, House house, Boolean bool) {
        if (bool == null) {
            pushNextActivity(context, cls, house);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("house", house);
            // Because bool is a boxed Boolean, Java picks the Serializable putExtra overload
            // without unboxing. The receiver can still read it with getBooleanExtra.
            intent.putExtra("bool", bool);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null customer falls back to the plain push, so the target sees no "customer" extra at all
     * rather than a null one.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Customer customer) {
        if (customer == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("customer", customer);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Unlike the other Boolean overloads, there is no null check here: a null bool is stored under
     * "bool" instead of triggering a fallback.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Boolean bool) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bool", bool);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null type drops to the plain push; otherwise the boxed Integer is stored under "type".
     */
    public static void pushNextActivity(Context context, Class<?> cls, Integer type) {
        if (type == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("type", type);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Stores note under "note" even when it is null; there is no fallback here.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Note note) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("note", note);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null house falls back to the plain push. This is also where the House-plus-Boolean
     * overload ends up when its flag is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, House house) {
        if (house == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("house", house);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null tag falls back to the plain push. Several two-value overloads below land here when
     * their second value is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, String tag) {
        if (tag == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("tag", tag);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Two-step fallback: a null type goes to the Customer overload, which drops to the plain push
     * if customer is also null. With a non-null type, customer is stored even if it is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Customer customer, Integer type) {
        if (type == null) {
            pushNextActivity(context, cls, customer);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("customer", customer);
            intent.putExtra("type", type);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Uses the same two-step fallback as the Customer-plus-type overload and ends in the plain
     * push when both values are null. The object key is "houseFangyuanben".
     */
    public static void pushNextActivity(Context context, Class<?> cls, HouseFangyuanben houseFangyuanben, Integer type) {
        if (type == null) {
            pushNextActivity(context, cls, houseFangyuanben);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("houseFangyuanben", houseFangyuanben);
            intent.putExtra("type", type);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Uses the key "houseDetail", not "house", so a target that reads "house" will not find a
     * HouseDetail sent here.
     */
    public static void pushNextActivity(Context context, Class<?> cls, HouseDetail house) {
        if (house == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("houseDetail", house);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null houseFangyuanben falls back to the plain push. This is also the target of the
     * type-taking overload when type is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, HouseFangyuanben houseFangyuanben) {
        if (houseFangyuanben == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("houseFangyuanben", houseFangyuanben);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null loan falls back to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Loan loan) {
        if (loan == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("loan", loan);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Only this overload decides by StringUtil.isEmpty instead of a null check. When that reports
     * the tag empty, the call goes to the Loan overload, which in turn drops to the plain push if
     * loan is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Loan loan, String tag) {
        if (StringUtil.isEmpty(tag)) {
            pushNextActivity(context, cls, loan);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("loan", loan);
            intent.putExtra("tag", tag);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Stores the coordinate under "coordinate" with no null check.
     */
    public static void pushNextActivity(Context context, Class<?> cls, MFSLatLng coordinate) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("coordinate", coordinate);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null villageXuequ falls back to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, VillageXuequ villageXuequ) {
        if (villageXuequ == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("villageXuequ", villageXuequ);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * The extra key is spelled "mortgageCalculatoResult", and a receiver must use exactly this
     * spelling to read the result back.
     */
    public static void pushNextActivity(Context context, Class<?> cls, MortgageCalculateResult mortgageCalculatoResult) {
        if (mortgageCalculatoResult == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("mortgageCalculatoResult", mortgageCalculatoResult);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null customerUser falls back to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, CustomerUser customerUser) {
        if (customerUser == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("customerUser", customerUser);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null isFromNiuguanjia goes to the CustomerUser overload, so the target sees the flag as
     * absent rather than false. With the flag set, customerUser is stored even when it is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, CustomerUser customerUser, Boolean isFromNiuguanjia) {
        if (isFromNiuguanjia == null) {
            pushNextActivity(context, cls, customerUser);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("customerUser", customerUser);
            intent.putExtra("isFromNiuguanjia", isFromNiuguanjia);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Stores the result under "taxCalculatoResult" without a null check. This is also the fallback
     * of the position-taking overload.
     */
    public static void pushNextActivity(Context context, Class<?> cls, TaxCalculateResult taxCalculatoResult) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("taxCalculatoResult", taxCalculatoResult);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null position drops to the single-value overload, which still sends the result. A non-null
     * position is added under "position".
     */
    public static void pushNextActivity(Context context, Class<?> cls, TaxCalculateResult taxCalculatoResult, Integer position) {
        if (position == null) {
            pushNextActivity(context, cls, taxCalculatoResult);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("taxCalculatoResult", taxCalculatoResult);
            intent.putExtra("position", position);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null bool goes to the tag overload, so (ctx, cls, null, null) ends in the plain push with
     * no extras.
     */
    public static void pushNextActivity(Context context, Class<?> cls, String tag, Boolean bool) {
        if (bool == null) {
            pushNextActivity(context, cls, tag);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("tag", tag);
            intent.putExtra("bool", bool);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Unlike the other tag pairs, a null id falls straight back to the plain push, so the tag is
     * not sent either.
     */
    public static void pushNextActivity(Context context, Class<?> cls, String tag, Integer id) {
        if (id == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("tag", tag);
            intent.putExtra("id", id);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null content falls back to the tag overload, which keeps the tag. If the tag is also null,
     * that overload drops to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, String tag, String content) {
        if (content == null) {
            pushNextActivity(context, cls, tag);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("tag", tag);
            intent.putExtra("content", content);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * The extra key is "mapAddress", not the parameter name, and there is no null check.
     */
    public static void pushNextActivity(Context context, Class<?> cls, MapAddress address) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("mapAddress", address);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * Stores newHouse under "newHouse" even when it is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, NewHouse newHouse) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("newHouse", newHouse);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null teamMember falls back to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, TeamMember teamMember) {
        if (teamMember == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("teamMember", teamMember);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Stores the Teamer under the key "team", so the receiver must read that key.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Teamer teamer) {
        if (teamer == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("team", teamer);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * Stores suggestion under "suggestion" even when it is null.
     */
    public static void pushNextActivity(Context context, Class<?> cls, Suggestion suggestion) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("suggestion", suggestion);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * A null niuguanjiaMycommission falls back to the plain push.
     */
    public static void pushNextActivity(Context context, Class<?> cls, NiuguanjiaMycommission niuguanjiaMycommission) {
        if (niuguanjiaMycommission == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("niuguanjiaMycommission", niuguanjiaMycommission);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * A null array falls back to the plain push; otherwise it is stored as a String[] extra under
     * "strings".
     */
    public static void pushNextActivity(Context context, Class<?> cls, String[] strings) {
        if (strings == null) {
            pushNextActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("strings", strings);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * With a non-null array, only the ints are sent, under the key "intArrary", and tag is not put
     * into the Intent. The tag reaches the target only when ints is null, through the tag
     * overload.
     */
    public static void pushNextActivity(Context context, Class<?> cls, String tag, int[] ints) {
        if (ints == null) {
            pushNextActivity(context, cls, tag);
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("intArrary", ints);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as a Service start an Activity.
     * setFlags replaces any flags already on the Intent rather than adding to them.
     */
    public static void pushNextActivityFromService(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * Like the flag-setting variant above, but it also stores tag and id with no null fallback, so
     * a null id is stored as a null extra.
     */
    public static void pushNextActivityFromService(Context context, Class<?> cls, String tag, Integer id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("tag", tag);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * requestCode is unboxed for startActivityForResult, so it must not be null. With a
     * non-Activity context nothing is started and no result comes back; a null type is stored as a
     * null extra.
     */
    public static void pushNextActivityForResult(Context context, Class<?> cls, HouseFangyuanben houseFangyuanben, Integer type, Integer requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("houseFangyuanben", houseFangyuanben);
        intent.putExtra("type", type);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * Starts cls for a result with no extras. The Activity check guards both the start and the
     * animation, so a non-Activity context makes the call do nothing.
     */
    public static void pushNextActivityForResult(Context context, Class<?> cls, Integer requestCode) {
        Intent intent = new Intent(context, cls);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * Like the plain for-result overload, but it adds "bool", which is stored even when null.
     */
    public static void pushNextActivityForResult(Context context, Class<?> cls, Integer requestCode, Boolean bool) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bool", bool);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * The Uri goes into the Intent's data field through setData rather than an extra, so the
     * target reads it with getData.
     */
    public static void pushNextActivityForResult(Context context, Class<?> cls, Integer requestCode, Uri uri) {
        Intent intent = new Intent(context, cls);
        intent.setData(uri);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.righttoleft, R.anim.righttoleft_out);
        }
    }

    /**
     * setResult must come before finish so that the caller's onActivityResult receives resultCode
     * and the "result" string. resultCode is unboxed, so it must not be null.
     */
    public static void popPreviousActivity(Context context, String result, Integer resultCode) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        if (context instanceof Activity) {
            ((Activity) context).setResult(resultCode, intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.lefttoright, R.anim.lefttoright_out);
        }
    }

    /**
     * Follows the same order as the String version, returning customerRelated under
     * "customerRelated". With a non-Activity context nothing happens and the Intent is discarded.
     */
    public static void popPreviousActivity(Context context, CustomerRelated customerRelated, Integer resultCode) {
        Intent intent = new Intent();
        intent.putExtra("customerRelated", customerRelated);
        if (context instanceof Activity) {
            ((Activity) context).setResult(resultCode, intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.lefttoright, R.anim.lefttoright_out);
        }
    }
}
