// Stand-in for the bank's servers: the customer accounts that the transaction parts share (balances, holders,
// statement lines), seeded from data/accounts.json. Each part that moves money posts through here, so a deposit
// made in one part shows in another part's balance and statement.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class Accounts {
    private Accounts() {
    }

    /** The account with this number, or null. */
    static JsonObject find(StubServer server, String accountNo) {
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds amount (negative to take) to the balance and writes a statement line; returns the new balance. */
    static double post(JsonObject account, double amount, String narration) {
        double balance = account.get("balance").getAsDouble() + amount;
        account.addProperty("balance", balance);
        JsonObject line = new JsonObject();
        line.addProperty("date", LocalDate.now().toString());
        line.addProperty("narration", narration);
        line.addProperty("amount", amount);
        line.addProperty("balance", balance);
        if (!account.has("statement")) {
            account.add("statement", new JsonArray());
        }
        account.getAsJsonArray("statement").add(line);
        return balance;
    }
}
