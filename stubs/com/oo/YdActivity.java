// Stand-in for the game engine's screen: loads the engine library (stubs/jni/ydengine.c) that receives Ads' native calls.
package com.oo;

import android.util.Log;

import com.hclass.union.hnunionsdkdemo.GameMainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class YdActivity extends GameMainActivity {
    /** Each native call of Ads that reached the engine, in order, e.g. "showGameNewReward(2)". */
    public static final List<String> engineCalls = new CopyOnWriteArrayList<>();

    static {
        // Loaded from a copy of its own, as a library can belong to one class loader only.
        try {
            File lib = File.createTempFile("ydengine", ".so");
            lib.deleteOnExit();
            Files.copy(Paths.get(Objects.requireNonNull(System.getProperty("ydengine.lib"), "ydengine.lib")),
                    lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(lib.getAbsolutePath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Called by the engine library for each call it receives. */
    static void onEngineCall(String call) {
        Log.i("ydengine", call);
        engineCalls.add(call);
    }
}
