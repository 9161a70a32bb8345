/*
 * Rebuilds the menu from the locally stored copy on a background task and reports on
 * HttpProcessor's bus. It asks the data store for the stored struct and, through a listener,
 * either feeds it into the shared menu pipeline under the original request id or posts a read
 * failure.
 */
package hu.belsarel.waiter.net;

import android.os.AsyncTask;

import com.google.firebase.perf.metrics.Trace;

import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.Time;
import hu.belsarel.waiter.interfaces.MenuFromFileListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenu;
import hu.belsarel.waiter.utils.AppConf;

class StoredMenuTask extends AsyncTask<byte[], Integer, Boolean> {

    /**
     * Source of the bus, traces and menu pipeline, reached through its static bridge methods.
     */
    private final HttpProcessor processor;
    /**
     * Key put on every event this task posts, so the requester can match the result.
     */
    private final String requestId;
    private final long startMillis;

    public StoredMenuTask(HttpProcessor processor, String requestId, long startMillis) {
        this.processor = processor;
        this.requestId = requestId;
        this.startMillis = startMillis;
    }

    @Override
    public Boolean doInBackground(byte[]... inputParameters) {
        // Taken before the stored read is requested, so client time reported later includes the
        // read.
        long processStartMillis = Time.NowInMillis();

        // json: json parsing
        final Trace menuJsonTrace = HttpProcessor.newTrace(processor, "menuJsonProcess");
        menuJsonTrace.putAttribute("category", AppConf.getEnvironmentId());
        menuJsonTrace.start();

        // doInBackground returns right after requesting the read; results surface only through
        // these callbacks, on whatever thread the data store invokes them.
        WaiterApplication.getDataUtil().getStoredJsonStructMenu(new MenuFromFileListener() {
            @Override
            public void onMenuRead(JsonStructMenu jsonStructMenu) {
                try {
                    // Build errors become an HTTP_MENU FAILURE, as in processMenu; server-flagged
                    // errors are posted by processMenuJson itself.
                    HttpProcessor.runProcessMenuJson(processor, jsonStructMenu, requestId, startMillis, processStartMillis);
                    menuJsonTrace.stop();
                } catch (Exception e) {
                    menuJsonTrace.stop();
                    e.printStackTrace();
                    BusEvent busEvent = new BusEvent(requestId, BusEventTypeEnum.HTTP_MENU, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    HttpProcessor.getEventBus(processor).post(busEvent);
                }
            }

            @Override
            public void onMenuReadFailed() {
                menuJsonTrace.stop();
                // A failed read uses the separate HTTP_MENU_READ_FROM_FILE type with payload -1,
                // distinguishing it from a failed build.
                BusEvent event = new BusEvent(requestId, BusEventTypeEnum.HTTP_MENU_READ_FROM_FILE, BusEventResultTypeEnum.FAILURE, -1);
                HttpProcessor.getEventBus(processor).post(event);
            }
        });

        return true;
    }
}
