/*
 * Stand-in for the app's server: files. file/upload (multipart, part "file") keeps the bytes and
 * answers their id; file/read?id= gives them back, as the app's image URLs expect.
 */
package stub.server;

final class FileRoutes {

    static void register(StubServer server) {
        server.route("POST", "file/upload", c -> {
            if (c.file == null) throw new StubServer.Refused("缺少文件");
            String id = c.store.newId("f");
            c.store.files.put(id, new StubServer.Raw(c.fileType, c.file));
            return id;
        });

        server.route("GET", "file/read", c -> {
            StubServer.Raw file = c.store.files.get(c.need("id"));
            if (file == null) throw new StubServer.Refused("文件不存在");
            return file;
        });
    }
}
