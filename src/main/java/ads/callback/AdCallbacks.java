/*
 * Nests two empty callback interfaces, one for loading ads and one for showing them.
 */
package ads.callback;

public interface AdCallbacks {
    interface LoadCallback {

    }

    interface ShowCallback {

    }


}
