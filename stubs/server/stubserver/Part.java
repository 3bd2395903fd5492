// Stand-in for the bank's servers: one part of the stand-in adds its handlers to the server.
package stubserver;

public interface Part {
    void register(StubServer server);
}
