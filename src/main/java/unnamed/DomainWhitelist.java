/*
 * Holds a static, mutable list of domain suffixes, each starting with a dot, filled once when the
 * class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DomainWhitelist {
   public static List<String> domains = new ArrayList<>();

   public DomainWhitelist() {
   }

   static {
      // Entries keep insertion order; the block adds eleven of them.
      domains.add(".workchat.example");
      domains.add(".workchatapps.example");
      domains.add(".groupcorp.example");
      domains.add(".wholesale.example");
      domains.add(".shopmall.example");
      domains.add(".brandstore.example");
      domains.add(".assets.example");
      domains.add(".wallet.example");
      domains.add(".groupcorp.example");
      domains.add(".logistics.example");
      domains.add(".cloudcorp.example");
   }
}
