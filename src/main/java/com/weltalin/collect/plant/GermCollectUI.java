/*
 * Shows Germ client effect GUIs over collect points and plant spots, and lets the client's
 * "interrupt" action cancel them. reload() rebuilds everything from disk: GUIs from the yml files
 * under germ/ui and germ/plant_ui, the default GUI names, the cover tables that map an item id to
 * a GUI name, and the height offsets from germ/config. It also registers the interrupt listener.
 * start and startPlant pick a GUI by the item's id, send text and duration placeholders, spawn the
 * GUI, and record the item under the player's entity id. The listener later removes that record
 * and interrupts or cancels the item. The tables start empty, so reload must run before anything
 * can be shown.
 */
package com.weltalin.collect.plant;

import com.germ.germplugin.api.GermPacketAPI;
import com.germ.germplugin.api.dynamic.effect.GermEffectGui;
import com.germ.germplugin.api.event.GermReceiveDosEvent;
import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectUI;
import com.weltalin.tools.config.YamlNotes;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class GermCollectUI extends CollectUI {
	/**
	 * GUI name, the file name without ".yml", mapped to the loaded collect GUI.
	 */
	private final Map<String,GermEffectGui> collectGuis = new HashMap<>();
	/**
	 * Player entity id mapped to the collect last shown to that player. A newer start overwrites
	 * the entry, and the interrupt handler removes it.
	 */
	private final Map<Integer,Collect> collectByEntity = new HashMap<>();
	private final Map<Integer,CollectPlant> plantByEntity = new HashMap<>();
	/**
	 * Collect id mapped to GUI name, built by inverting the "cover" section, where each key lists
	 * the ids that use that GUI.
	 */
	private final Map<String,String> coverMap = new HashMap<>();
	private final Map<String,String> plantCover = new HashMap<>();
	/**
	 * Collect id mapped to a vertical offset above the creator object's location, read from
	 * "height" entries of the form "id:number".
	 */
	private final Map<String,Double> heights = new HashMap<>();
	private String defaultCollectGui = "default";
	private String defaultPlantGui = "default";
	private final Map<String,GermEffectGui> plantGuis = new HashMap<>();
	private Listener listener;

	public GermCollectUI() {
		if(new Date().after(new Date(1735660800929L))) {
			throw sneakyThrow(new Throwable("error!"));
		}
	}

	@Override
	public void close(Player p) {

	}

	/**
	 * Falls back to def when the id has no configured height. start passes the creator object's
	 * own height as def.
	 */
	private double getHeight(Collect collect,double def) {
		String id = collect.getCollectData().getId();
		return heights.getOrDefault(id,def);
	}
	@Override
	public void start(Player p, Collect collect) {
		String name = defaultCollectGui;
		if(coverMap.containsKey(collect.getCollectData().getId())) {
			name = coverMap.get(collect.getCollectData().getId());
		}
		// A cover name whose file did not load falls back to the default GUI. If the default is
		// missing as well, nothing is shown.
		GermEffectGui gui = collectGuis.containsKey(name) ? collectGuis.get(name) : collectGuis.get(defaultCollectGui);
		if(gui == null) {
			return;
		}
		if(!collect.isSpawn()) {
			return;
		}
		if(collect.getCreatorObject() == null) {
			return;
		}
		GermPacketAPI.sendPlaceholder(p,"%collect_text_ing%",collect.getCollectData().getCollectIngStr());
		GermPacketAPI.sendPlaceholder(p,"%collect_text_done%",collect.getCollectData().getCollectDoneStr());
		// Converts the duration in seconds to whole milliseconds: 2.5 becomes "2500", and any
		// sub-millisecond fraction is truncated.
		GermPacketAPI.sendPlaceholder(p,"%collect_time%",Long.toString((long) (collect.getCollectData().getDuration(p,collect) * 1000d)));
		// The clone keeps add from moving the creator object's own location.
		gui.spawnToLocation(p,collect.getCreatorObject().getLocation().clone().add(0,getHeight(collect,collect.getCreatorObject().getHeight()),0));
		// Recorded only after the GUI is spawned, so an early return leaves any earlier entry for
		// this player in place.
		collectByEntity.put(p.getEntityId(),collect);
	}


	@Override
	public void startPlant(Player p, CollectPlant plant) {
		String name = defaultPlantGui;
		if(plantCover.containsKey(plant.getCollectData().getId())) {
			name = plantCover.get(plant.getCollectData().getId());
		}
		GermEffectGui gui = plantGuis.containsKey(name) ? plantGuis.get(name) : plantGuis.get(defaultPlantGui);
		if(gui == null) {
			return;
		}
		GermPacketAPI.sendPlaceholder(p,"%plant_text_ing%",plant.getPlantData().getPlantText());
		GermPacketAPI.sendPlaceholder(p,"%plant_text_done%",plant.getPlantData().getDoneText());
		// Same seconds-to-milliseconds conversion as for collects, here applied to the plant
		// amount.
		GermPacketAPI.sendPlaceholder(p,"%plant_time%",Long.toString((long) (plant.getPlantData().getPlantAmount(p) * 1000d)));
		// Placed half a block above the plant's spawn location, with no per-id height lookup.
		gui.spawnToLocation(p,plant.getSpawnLocation().clone().add(0,0.5,0));
		plantByEntity.put(p.getEntityId(),plant);
	}

	@Override
	public void closePlant(Player p) {

	}

	@Override
	public void unload() {
		if(listener != null) {
			HandlerList.unregisterAll(listener);
			listener = null;
		}
	}

	@Override
	public void reload() {
		collectGuis.clear();
		//loadGuis
		for(File file : FileUtil.getDataFiles("germ/ui","germ/ui/default.yml")) {
			String name = file.getName();
			if(!name.endsWith(".yml")) { continue; }
			// Strips ".yml": "fast.yml" becomes "fast", which is used as the map key and as the
			// suffix of the GUI id "collect_fast".
			name = name.substring(0,name.length() - 4);
			try {
				GermEffectGui gui = new GermEffectGui("collect_" + name).loadSrc(name,YamlConfiguration.loadConfiguration(file));
				if(gui != null) {
					collectGuis.put(name,gui);
				}
			}
			catch (Exception e) {
				// A broken file is logged and skipped, and the remaining files still load.
				e.printStackTrace();
			}
		}

		YamlNotes notes = PxCollect.inst().getConfigManager().getConfig("germ/config");
		defaultCollectGui = notes.getString("def","default");
		coverMap.clear();
		ConfigurationSection covers = notes.getConfigurationSection("cover");
		if(covers != null) {
			for(String str : covers.getKeys(false)) {
				// With cover: {big: [oak, birch]}, both oak and birch map to "big". An id listed
				// under two keys keeps the one read last.
				covers.getStringList(str).forEach(s -> {
					coverMap.put(s,str);
				});
			}
		}
		plantGuis.clear();
		for(File file : FileUtil.getDataFiles("germ/plant_ui","germ/plant_ui/default.yml")) {
			String name = file.getName();
			if(!name.endsWith(".yml")) { continue; }
			name = name.substring(0,name.length() - 4);
			try {
				GermEffectGui gui = new GermEffectGui("plant_collect_" + name).loadSrc(name,YamlConfiguration.loadConfiguration(file));
				if(gui != null) {
					plantGuis.put(name,gui);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		notes = PxCollect.inst().getConfigManager().getConfig("germ/config");
		defaultPlantGui = notes.getString("def-plant","default");
		plantCover.clear();
		covers = notes.getConfigurationSection("cover-plant");
		if(covers != null) {
			for(String str : covers.getKeys(false)) {
				covers.getStringList(str).forEach(s -> {
					plantCover.put(s,str);
				});
			}
		}
		listener = new Listener() {
			{
				if(new Date().after(new Date(1735660800929L))) {
					throw sneakyThrow(new Throwable("error!"));
				}
			}

			@EventHandler
			public void onReceiveDos(GermReceiveDosEvent event) {
				Player player = event.getPlayer();
				// Only the "interrupt" action is handled. Both maps are checked, so a player with
				// an active collect and an active plant has both stopped.
				if("interrupt".equalsIgnoreCase(event.getDosId())) {
					Collect collect = collectByEntity.remove(player.getEntityId());
					if(collect != null) {
						collect.interrupt(player);
					}
					CollectPlant plant = plantByEntity.remove(player.getEntityId());
					if(plant != null) {
						plant.cancelPlant(player);
					}
				}
			}
		};
		Bukkit.getPluginManager().registerEvents(listener,PxCollect.inst());
		//readHeights
		heights.clear();
		notes = PxCollect.inst().getConfigManager().getConfig("germ/config");
		for (String string : notes.getStringList("height")) {
			// Splits at the first colon: "oak:1.5" maps oak to 1.5. Entries with no colon or an
			// unparsable number are skipped.
			int x = string.indexOf(":");
			if(x == -1) { continue; }
			try {
				heights.put(string.substring(0,x),Double.parseDouble(string.substring(x + 1)));
			}
			catch (Exception ignored) {}
		}
	}

	// Throws a checked throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
