// Stand-in for the bank's servers: answers one path of the stand-in server.
package stubserver;

public interface Handler {
    Call.Reply handle(Call call) throws Exception;
}
