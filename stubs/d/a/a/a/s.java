// Stand-in for the billing library's acknowledge request: marks the held purchase with this token
// acknowledged in the local store.
package d.a.a.a;

import app.listeners.ResultDispatcher;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class s implements Callable<Void> {
    private final c_2 client;
    private final a_2 params;
    private final ResultDispatcher dispatcher;

    public s(c_2 client, a_2 params, ResultDispatcher dispatcher) {
        this.client = client;
        this.params = params;
        this.dispatcher = dispatcher;
    }

    @Override
    public Void call() throws JSONException {
        JSONArray held = c_2.held(client.e);
        for (int i = 0; i < held.length(); i++) {
            JSONObject purchase = held.getJSONObject(i);
            if (params.a.equals(purchase.optString("purchaseToken"))) {
                purchase.put("acknowledged", true);
                c_2.hold(client.e, held);
                dispatcher.dispatchResult(n.a(0));
                return null;
            }
        }
        dispatcher.dispatchResult(n.a(8));
        return null;
    }
}
