/*
 * Assembles the four upload endpoints from string pieces on each call: an activation URL and a
 * batch URL, each in a default form and a global form. EventUploader uses a global form when the
 * default locale's country is anything other than CN. Both activation URLs end in '?' because
 * sendActive appends the event's query directly to them. The batch URLs end at the path because
 * sendBatch carries its events in the POST body instead. None of these methods keeps any state
 * between calls.
 */
package app.cache;

public class UrlProvider {

    /**
     * The trailing '?' is the only separator; a query that begins with its own '?' would produce a
     * doubled one.
     */
    public static String activeUrl() {
        StringBuilder host = new StringBuilder();
        // https://
        host.append("ht")
                .append("tps")
                .append("://");
        // t.
        host.append("t.");
        // tracker
        host.append("tra")
                .append("ck")
                .append("er");
        // .example
        host.append(".example");
        // /v1
        host.append("/v")
                .append("1");
        // /active?
        host.append("/active?");
        return host.toString().trim();
    }

    public static String globalActiveUrl() {
        StringBuilder host = new StringBuilder();
        // https://
        host.append("ht")
                .append("tps")
                .append("://");
        // t.
        host.append("t.");
        // global.
        host.append("global.");
        // tracker-api
        host.append("tracker")
                .append("-api");
        // .example
        host.append(".example");
        // /v1
        host.append("/v1");
        // /active?
        host.append("/active?");
        return host.toString().trim();
    }

    /**
     * Ends at the path with no trailing '?' or slash, and the POST uses it exactly as built.
     */
    public static String batchUrl() {
        StringBuilder host = new StringBuilder();
        // https://
        host.append("ht")
                .append("tps")
                .append("://");
        // t.
        host.append("t.");
        // tracker
        host.append("tra")
                .append("ck");
        // er.example
        host.append("er")
                .append(".example");
        // /v1
        host.append("/v").append("1");
        // /batch_event
        host.append("/bat")
                .append("ch_event");
        return host.toString();
    }

    public static String globalBatchUrl() {
        StringBuilder host = new StringBuilder();
        // https://
        host.append("ht")
                .append("tps")
                .append("://");
        // t.
        host.append("t.");
        // global.
        host.append("global.");
        // tracker-api
        host.append("tracker")
                .append("-api");
        // .example
        host.append(".example");
        // The version segment and both slashes are added as one piece here, giving the same path
        // shape as batchUrl.
        host.append("/v1/");
        host.append("bat")
                .append("ch_event");
        return host.toString();
    }
}
