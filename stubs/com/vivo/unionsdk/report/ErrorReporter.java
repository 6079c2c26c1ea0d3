// Stand-in for the vivo union SDK's error reporter: logs the code and its arguments.
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

import java.util.Arrays;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Context context, String code, String... args) {
        LOG.e("ErrorReporter", "error " + code + " " + Arrays.toString(args));
    }
}
