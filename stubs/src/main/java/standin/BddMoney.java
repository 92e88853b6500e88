// Stand-in du plug-in pq_lfpf_bdd_money : les soldes sous moneyvalue.<uuid> et money.symbol de son config.yml
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public class BddMoney extends JavaPlugin {
	@Override
	public void onEnable() {
		if(getConfig().get("money.symbol") == null) {
			getConfig().set("money.symbol", "€");
			saveConfig();
		}
	}
}
