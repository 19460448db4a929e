/*
 * Holds an owner, a context, an action string, a bundle and an integer type, and when run it makes
 * one of three owner calls or writes a log line. A type of 1 goes straight to the first call. Any
 * other type is routed by the result of cn.jiguang.c.b.b.c() and then by the owner's g_2 flag.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

/**
 * All inputs are set once in the constructor and nothing in this class reassigns them, so run sees
 * exactly the values it was built with.
 */
final class ActionTask implements Runnable {

    private String action;

    private Bundle bundle;

    private Context context;

    final i owner;

    private int type;

    public ActionTask(i owner, Context context, String action, Bundle bundle, int type) {
        this.owner = owner;
        this.action = action;
        this.bundle = bundle;
        this.context = context;
        this.type = type;
    }

    @Override
    public final void run() {
        // Type 1 takes precedence over both checks below; every other value falls through to them
        // in order.
        if (type == 1) {
            i.access$3000(owner, action, bundle);
        } else if (cn.jiguang.c.b.b.c()) {
            i.access$3200(owner, context, action, bundle);
        } else if (owner.g_2) {
            i.access$3000(owner, action, bundle);
            f.a().a(context);
        } else {
            // Fallback branch: passes strings[0] and a message of strings[1] followed by g_2,
            // which is always false here.
            cn.jiguang.d.d.i(strings[0], (new StringBuilder()).append(strings[1]).append(owner.g_2).toString());
        }
    }

    /**
     * Filled once by the static initializer below; run uses indexes 0 and 1.
     */
    private static final String strings[];

    // Decodes the obfuscated log strings by XOR-ing each char with a 5-step rolling key
    static {
        String[] encoded = new String[]{"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
