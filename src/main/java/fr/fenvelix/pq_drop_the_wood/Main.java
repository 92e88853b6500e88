package fr.fenvelix.pq_drop_the_wood;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	boolean trouved = false;
	Map<String,Long> all_map_long = new HashMap<String, Long>();
	Map<Block, Player> acouper = new HashMap<Block, Player>();
	Block anettoyer=null;
	
	String laliste = "";
	int scheduleint = 10;
	
	public void onEnable(){
	// recharger les drops gardés dans le config.yml
	for(String cle : getConfig().getKeys(true)) if(cle.startsWith("drops.")) all_map_long.put(cle.substring(6), getConfig().getLong(cle));

	Bukkit.getScheduler().runTaskLater(this, new Runnable() {
	    @Override
	    public void run() {
	        // pour laisser le temps au plugin bdd money de charger
	    	delaystart();
	    }
	}, 1L * 40L);
	}
	
	private void delaystart() {
		if(Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").isEnabled()) {
			config_load_create(false);
			Bukkit.getPluginManager().registerEvents(this, this);
			// charger la liste global donnee sur les items autorisés
			laliste = getConfig().getString("drop.list");
			
			// scheduler: toutes les 10 executions, on traite les blocs en attente de coupe
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				public void run() {
					if(scheduleint<1) {
						scheduleint = 10;
						if(acouper.size()>0) {
							couperun();
						}
					}else {
						scheduleint--;
					}
				}
			}, 20, 10);			
		}else {
			System.out.println("drop_the_wood plugin need lfpf_bdd_money plugin");
		}
	}
	
	
	public void config_load_create(boolean gettout) {
		if(gettout)reloadConfig();

		int res = 0;
		res += test_or_set_config("lang.drop.on","§2drop automatique",0,false,1);
		res += test_or_set_config("lang.drop.off","§2drop eteint",0,false,1);
		res += test_or_set_config("drop.list","list---LEGACY_LOG---LEGACY_LOG_2---",0,false,1);
		res += test_or_set_config("lang.drop.rainwood","§3Tas de bois en vue",0,false,1);
		res += test_or_set_config("lang.drop.nomoney","§6Drop the money",0,false,1);
		res += test_or_set_config("lang.drop.needaccept","§3Pour pour accepter de payer <montant><moneysymbol>, faites /drop <quantite> yes",0,false,1);
		res += test_or_set_config("lang.drop.youcant","§4le montant est de <montant><moneysymbol>, vous n'avez pas assez d'argent",0,false,1);
		res += test_or_set_config("lang.drop.count","§3Vous avez <quantite> drops",0,false,1);
		res += test_or_set_config("lang.drop.nomany","§3acheter des drops = /drop quantité",0,false,1);
		res += test_or_set_config("lang.drop.noaccess","§4Vous n'avez pas acces à cette commande",0,false,1);
		
		
		if(res>0) {
			saveConfig();
			System.out.println("[pq_drop_the_wood] yml edited");			
		}
	}
	
	// fonction de test de config: si rien => execute le set commande
	public int test_or_set_config(String name, String dvs, int dvi, boolean dvb, int typevalue){
		if(getConfig().get(name) == null) {
			getConfig().set(name, (typevalue==1? dvs:(typevalue==2? dvi:(typevalue==3? dvb:"error"))));
			return 1;
		}else return 0;
	}
	
	@Override
    public boolean onCommand(CommandSender sender, Command commande, String label, String[] args)
    {
		if(commande.getName().equals("pq_drop_the_wood")) {
			sender.sendMessage("Commandes global: drop*");
			
		}else if(commande.getName().equals("drop"))
        {
    		if (sender instanceof Player) {
    			Player p = (Player) sender;
    			boolean valid = false;
    			// quantite qui n'est pas un nombre entier: montrer comment acheter
    			if(args.length>0) try {Integer.parseInt(args[0]);} catch(NumberFormatException ex) {sender.sendMessage(getConfig().getString("lang.drop.nomany")); return true;}
    			// verifier si l'argument yes a été envoyé
    			if(args.length>1) {if(args[1].equals("yes")) {valid=true;}}
    			if(valid) {
    				// verification de la valeur
        			if(Integer.parseInt(args[0]) > 0 && Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getString("moneyvalue."+p.getUniqueId())!=null && Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getLong("moneyvalue."+p.getUniqueId()) >= Long.parseLong(args[0])*2) {
        				// enregistrement de la donnee dans le all map long, et si inexistant creation
        				if(all_map_long.containsKey(p.getUniqueId().toString())) {all_map_long.put(p.getUniqueId().toString(), all_map_long.get(p.getUniqueId().toString())+Integer.parseInt(args[0])); }
        				else {all_map_long.put(p.getUniqueId().toString(), Long.parseLong(args[0])); }
        				getConfig().set("drops."+p.getUniqueId(), all_map_long.get(p.getUniqueId().toString())); saveConfig();
        				
        				// misea jour de la valeur en bdd money
        				Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().set("moneyvalue."+p.getUniqueId(),Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getLong("moneyvalue."+p.getUniqueId())-Long.parseLong(args[0])*2);
        				
        				// afficher le nombre de drops du joueur
                		sender.sendMessage(getConfig().getString("lang.drop.count").replaceFirst("<quantite>", all_map_long.get(p.getUniqueId().toString())+""));
        			}else {
                		// montrer que l'on ne peut pas payer
        				sender.sendMessage(getConfig().getString("lang.drop.youcant").replaceFirst("<moneysymbol>", Matcher.quoteReplacement(Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getString("money.symbol"))).replaceFirst("<montant>", (Integer.parseInt(args[0])*2)+""));
        			}    				
    			}else {
    				// si le joueur a pas assez dargent ou si il ne mets rien
    				if(args.length<1) {
                		sender.sendMessage(getConfig().getString("lang.drop.nomany")); // /drop tout court, faire acheter
        			}else {
        				// verification de la valeur
            			if(Integer.parseInt(args[0]) > 0 && Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getString("moneyvalue."+p.getUniqueId())!=null && Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getLong("moneyvalue."+p.getUniqueId()) >= Long.parseLong(args[0])*2) {
            				// demander la confirmation du payement avec /drop <quantite> yes
                    		sender.sendMessage(getConfig().getString("lang.drop.needaccept").replaceFirst("<quantite>", args[0]).replaceFirst("<moneysymbol>", Matcher.quoteReplacement(Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getString("money.symbol"))).replaceFirst("<montant>", (Integer.parseInt(args[0])*2)+""));
            			}else {
                    		// montrer que l'on ne peut pas payer
            				sender.sendMessage(getConfig().getString("lang.drop.youcant").replaceFirst("<moneysymbol>", Matcher.quoteReplacement(Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getString("money.symbol"))).replaceFirst("<montant>", (Integer.parseInt(args[0])*2)+""));
            			}
        			}    				
    			}
    			
            }else {
        		sender.sendMessage(getConfig().getString("lang.drop.noaccess"));
            }             
        }
        return true;
    }
	
	
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
    	// si block casse et si le bloc est dans la liste
    	if(e.getBlock()!=null && laliste.indexOf("---"+e.getBlock().getType()+"---")>0 
    			// & si le joueur casse a une liste
    			&& all_map_long.containsKey(e.getPlayer().getUniqueId().toString())
    			// & si le volume de la liste en casse est >0
    			&& all_map_long.get(e.getPlayer().getUniqueId().toString())>0) {

    		if(!acouper.containsKey(e.getBlock())) {
    			acouper.put(e.getBlock(), e.getPlayer());
        		e.getPlayer().sendMessage(getConfig().getString("lang.drop.rainwood"));
    		}

    		// desactive le break naturel du block pour casser d'un coup tout le systeme
    		e.setCancelled(true);
    	}
    }
    
 
    
    private void couperun() {
		scheduleint = 10;
		while(scheduleint>0) {
			// traiter un seul bloc par tour
			Iterator<Map.Entry<Block, Player>> iterator = acouper.entrySet().iterator();
			if(iterator.hasNext()) {
				Map.Entry<Block, Player> entry = iterator.next();
					// recuperer la quantité de drop du joueur et l'appliquer 
					Long somme = all_map_long.get(entry.getValue().getUniqueId().toString()); // recuperer le volume du joueur

					// casser le bloc
					entry.getKey().breakNaturally();
					anettoyer = entry.getKey();

					// puis partir en boucle
					if(somme>0) {
						// boucle, si toujours en volume et si la position n'est pas dans le kill, et que la nouvelle position est dans la liste, envoyer la position au block a casser
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , -1, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , -1 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , -1, +0), entry.getValue());somme--;}
							
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +0, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +0 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +0, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , +0, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , +0 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , +0, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +0, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +0 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +0, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +0, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +0 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +0, +0), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +0, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +0 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +0, +0), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +0, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +0 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +0, +1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , +0, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , +0 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , +0, +1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +0, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +0 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +0, +1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +1, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +1 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +1, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , +1, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , +1 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , +1, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +1, -1)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +1 , -1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +1, -1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +1, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +1 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +1, +0), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , +1, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , +1 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , +1, +0), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +1, +0)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +1 , +0).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +1, +0), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(-1 , +1, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(-1 , +1 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(-1 , +1, +1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+0 , +1, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(+0 , +1 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+0 , +1, +1), entry.getValue());somme--;}
						if(somme>0 && !acouper.containsKey(entry.getKey().getRelative(+1 , +1, +1)) && laliste.indexOf("---"+entry.getKey().getRelative(+1 , +1 , +1).getType()+"---")>0)
						{acouper.put(entry.getKey().getRelative(+1 , +1, +1), entry.getValue());somme--;}
						
						

						// sauvegarder l'etat du volume
						all_map_long.put(entry.getValue().getUniqueId().toString(), somme);
						getConfig().set("drops."+entry.getValue().getUniqueId(), somme);
						
						// si le volume est à 0, on previent
						if(somme<1) {
							entry.getValue().sendMessage(getConfig().getString("lang.drop.nomoney"));
							}							
					}
			}
			// une fois que c'est fini et que tout est treat on fait le nettoyage
			acouper.remove(anettoyer);
			anettoyer=null;
			
			// et on refait une boucle
			scheduleint--;
		}
		// enregistrer les drops restants une fois le tour fini
		saveConfig();
		scheduleint=0;
	}

	
	
	
}
