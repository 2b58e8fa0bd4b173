// Stand-in for the app's activation (licence) server, which this machine cannot reach. It refuses
// every code, so no code is ever stored and the activation check stays in force.
package com.quaverex.guidetourbex;

public class ActivationServer {

    public static boolean activate(String code) {
        return false;
    }
}
