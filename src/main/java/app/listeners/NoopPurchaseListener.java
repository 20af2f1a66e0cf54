package app.listeners;

import java.util.List;

public final class NoopPurchaseListener implements d.a.a.a.h_2 {
    public static final NoopPurchaseListener instance = new NoopPurchaseListener();

    @Override
    public final void a(d.a.a.a.f_2 billingResult, List list) {
        // Purchase updates are ignored here
    }
}
