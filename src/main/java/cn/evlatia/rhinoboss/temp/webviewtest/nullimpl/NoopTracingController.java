/*
 * A TracingController that never traces: start ignores its config, isTracing is always false, and
 * stop returns false without writing to the stream or using the executor.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.TracingConfig;
import android.webkit.TracingController;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public class NoopTracingController extends TracingController {

    @Override
    public boolean isTracing() {
        return false;
    }

    @Override
    public void start(TracingConfig tracingConfig) {

    }

    @Override
    public boolean stop(OutputStream outputStream, Executor executor) {
        return false;
    }
}
