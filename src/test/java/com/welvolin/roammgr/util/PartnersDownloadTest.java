/*
 * Checks that HttpUtil.downloadFile stores the partners file in the app's cache directory,
 * matching the asset copy that the server behind the CarrierStandIn rule sends. An existing cached
 * copy newer than the server's Last-Modified is kept and an older one is replaced. A response cut
 * off midway must throw and leave no cached file behind.
 */
package com.welvolin.roammgr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.welvolin.roammgr.CarrierStandIn;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The partners file from the carrier stand-in, cached under the app's cache dir. */
@RunWith(RobolectricTestRunner.class)
public class PartnersDownloadTest {

    @Rule
    public final CarrierStandIn carrier = new CarrierStandIn();

    @Test
    public void partnersFileIsCachedAndRewrittenOnlyWhenTheServerCopyIsNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is built by plain concatenation, so createFileDirectory's result must end with
        // a separator.
        File cached = new File(Utility.createFileDirectory(app) + Const.FILE_NAME);
        List<String> served = Files.readAllLines(Paths.get("src/main/assets", Const.FILE_NAME), StandardCharsets.UTF_8);

        HttpUtil.downloadFile(app);
        assertEquals(served, Files.readAllLines(cached.toPath(), StandardCharsets.UTF_8));

        // a cached copy written after the server's is kept
        Files.write(cached.toPath(), Collections.singletonList("<partners/>"), StandardCharsets.UTF_8);
        HttpUtil.downloadFile(app);
        assertEquals(Collections.singletonList("<partners/>"), Files.readAllLines(cached.toPath(), StandardCharsets.UTF_8));

        // an older one is replaced
        cached.setLastModified(1000L);
        HttpUtil.downloadFile(app);
        assertEquals(served, Files.readAllLines(cached.toPath(), StandardCharsets.UTF_8));

        // a download cut off midway fails and leaves no partial copy
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", ex -> {
            ex.getResponseHeaders().set("Last-Modified", "Wed, 01 Jan 2025 00:00:00 GMT");
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<partners>\n".getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        cut.start();
        // Moves the JVM's HTTP proxy port to the cut server, so the next download is answered by
        // it.
        System.setProperty("http.proxyPort", String.valueOf(cut.getAddress().getPort()));
        // Made older again so the download is attempted rather than skipped.
        cached.setLastModified(1000L);
        try {
            HttpUtil.downloadFile(app);
            fail("cut-off download taken as done");
        } catch (Exception expected) {
        } finally {
            cut.stop(0);
        }
        assertFalse(cached.exists());
    }
}
