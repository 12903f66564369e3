/*
 * Fills a path template with values and adds a version prefix: each whole segment wrapped in
 * braces is replaced, in order, by the next value in vars. "/v2" goes in front unless the template
 * contains "redwood", and leading and trailing slashes are kept as they were.
 */
package com.bramerix.service.utils;

public class RestfulV2Utils {
    // /api/abc/{id} => /v2/api/abc/1
    public static String buildRestfulPath(String path, Object... vars) {
        boolean startsWithSplit = false,
                endsWithSplit = false;
        if (path.startsWith("/")) {
            path = path.substring(1);
            startsWithSplit = true;
        }

        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
            endsWithSplit = true;
        }

        String[] paths = path.split("/");

        int varIndex = 0;
        for (int i = 0; i < paths.length; i++) {
            String p = paths[i];
            // Only a segment that both starts with "{" and ends with "}" counts. For
            // "/api/abc/{id}/" with vars (1), the path trims to "api/abc/{id}", the third segment
            // becomes "1", and the result is "/v2/api/abc/1/". More placeholders than vars throws
            // ArrayIndexOutOfBoundsException, and extra vars are ignored.
            if (p.startsWith("{") && p.endsWith("}")) {
                paths[i] = String.valueOf(vars[varIndex]);
                varIndex++;
            }
        }

        StringBuilder builder = new StringBuilder();
        // The check runs on the template before substitution, so substituted values never affect
        // the prefix.
        if (!path.contains("redwood")) {
            builder.append("/v2");
        }
        if (startsWithSplit) {
            builder.append("/");
        }

        for (int i = 0; i < paths.length; i++) {
            builder.append(paths[i]);
            if (i != paths.length - 1) {
                builder.append("/");
            }
        }

        if (endsWithSplit) {
            builder.append("/");
        }

        return builder.toString();
    }
}
