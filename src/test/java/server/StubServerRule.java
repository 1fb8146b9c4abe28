package server;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** Runs the stand-in server for a test and points the JVM's HTTP proxy at it. */
public final class StubServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new StubServer(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.http.stop(0);
        folder.delete();
    }

    /** Answers requests whose path ends in name with body. */
    public void serve(String name, String body) throws Exception {
        Files.write(new File(folder.getRoot(), name + ".json").toPath(), body.getBytes("UTF-8"));
    }

    public List<String> urls() {
        return server.urls;
    }
}
