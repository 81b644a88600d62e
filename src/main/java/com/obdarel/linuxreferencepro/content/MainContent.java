/*
 * Builds the fixed table of topics once, when the class loads, keeping each topic in an ordered
 * list for display and in a map keyed by id for lookup. The static block registers 42 topics in
 * book order through addItem, which keeps both collections in step. Each topic pairs a string id,
 * a display title and the raw resource id of its HTML page. Ids are the decimal strings "0" to
 * "41", each equal to the topic's index in TOPICS, so a list position and an id name the same
 * topic.
 */
package com.obdarel.linuxreferencepro.content;

import com.obdarel.linuxreferencepro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the initialization of the topic list to be shown in the Topics of the book.
 */
public class MainContent {
	 /**
	  * List order is display order; index i holds the topic whose id is String.valueOf(i).
	  */
	 public static List<Topic> TOPICS= new ArrayList<Topic>();
	 /**
	  * Keyed by id; a repeated id would replace the map entry while the list kept both copies.
	  */
	 public static Map<String, Topic> TOPICS_MAP = new HashMap<String, Topic>();
	 static {
		 	//Adding the topics
		 	addItem(new Topic(String.valueOf(0),"History",R.raw.aa_history));
	        // Each id comes from String.valueOf of the running index so that it matches the list
	        // position; a topic added at the end keeps this rule by taking 42.
	        addItem(new Topic(String.valueOf(1),"Why Linux",R.raw.ab_whylinux));
	        addItem(new Topic(String.valueOf(2),"Architecture",R.raw.ac_architecture));
	        addItem(new Topic(String.valueOf(3),"Boot Process",R.raw.ad_bootprocess));
	        addItem(new Topic(String.valueOf(4),"Logging In & Out",R.raw.ae_logginginout));	    
	        addItem(new Topic(String.valueOf(5),"Command Line",R.raw.af_commandline));
	        addItem(new Topic(String.valueOf(6),"Help in Linux",R.raw.ag_helplinux));	        
	        addItem(new Topic(String.valueOf(7),"User Accounts",R.raw.ah_useraccounts));
	        addItem(new Topic(String.valueOf(8),"Account Configuration",R.raw.ai_accountconfigfiles));	        
	        addItem(new Topic(String.valueOf(9),"Managing users",R.raw.aj_managingusers));
	        addItem(new Topic(String.valueOf(10),"Switching users",R.raw.ak_switchinguseraccounts));
	        addItem(new Topic(String.valueOf(11),"Using sudo",R.raw.al_usingsudo));
	        addItem(new Topic(String.valueOf(12),"Partitions",R.raw.am_partitions));
	        addItem(new Topic(String.valueOf(13),"Linux File System",R.raw.an_filesystem));	        
	        addItem(new Topic(String.valueOf(14),"File System Commands",R.raw.ao_filesystemcommands));
	        addItem(new Topic(String.valueOf(15),"File Types",R.raw.ap_filetypes));
	        addItem(new Topic(String.valueOf(16),"File System Structure",R.raw.aq_filesystemstructure));
	        addItem(new Topic(String.valueOf(17),"Hard & Soft Links",R.raw.ar_links));
	        addItem(new Topic(String.valueOf(18),"File Permissions",R.raw.as_permissions));	        
	        addItem(new Topic(String.valueOf(19),"Vi(m) Editor",R.raw.at_vieditor));
	        addItem(new Topic(String.valueOf(20),"Vi(m)-Starting",R.raw.au_vistarting));
	        addItem(new Topic(String.valueOf(21),"Vi(m)-Ending",R.raw.av_viending));	        
	        addItem(new Topic(String.valueOf(22),"Vi(m)-Navigation",R.raw.aw_vinavigation));
	        addItem(new Topic(String.valueOf(23),"Vi(m)-Insertion",R.raw.ax_viinsertion));
	        addItem(new Topic(String.valueOf(24),"Vi(m)-Deletion",R.raw.ay_videletion));
	        addItem(new Topic(String.valueOf(25),"Vi(m)-Undo",R.raw.az_viundo));
	        addItem(new Topic(String.valueOf(26),"Vi(m)-Changing Text",R.raw.ba_vichangingtext));
	        addItem(new Topic(String.valueOf(27),"Vi(m)-Cut, Copy & Paste",R.raw.bb_vicutcopypaste));
	        addItem(new Topic(String.valueOf(28),"Vi(m)-Search",R.raw.bc_visearch));
	        addItem(new Topic(String.valueOf(29),"Vi(m)-Options",R.raw.bd_vioptions));
	        addItem(new Topic(String.valueOf(30),"Vi(m)-Vi for Programmers",R.raw.be_viprogrammers));
	        addItem(new Topic(String.valueOf(31),"Linux Shell",R.raw.bf_shell));
	        addItem(new Topic(String.valueOf(32),"Run Control Files",R.raw.bg_runcontrolfiles));	        
	        addItem(new Topic(String.valueOf(33),"Shell Variables",R.raw.bh_shellvariables));
	        addItem(new Topic(String.valueOf(34),"Command Aliasing",R.raw.bi_commandaliases));
	        addItem(new Topic(String.valueOf(35),"Command History",R.raw.bj_commandhistory));
	        addItem(new Topic(String.valueOf(36),"Metacharacters",R.raw.bk_metacharacters));
	        addItem(new Topic(String.valueOf(37),"Standard Input/Output",R.raw.bl_stdio));	        
	        addItem(new Topic(String.valueOf(38),"Command Redirection",R.raw.bm_cmdredirection));
	        addItem(new Topic(String.valueOf(39),"Pipes",R.raw.bn_pipes));
	        addItem(new Topic(String.valueOf(40),"Processes",R.raw.bo_processes));
	        // This last entry, id "41", brings TOPICS to 42 items.
	        addItem(new Topic(String.valueOf(41),"Job Control",R.raw.bp_jobcontrols));
	 }
	
	/**
	 * The only path into both collections, so the list and the map always hold the same Topic
	 * objects.
	 */
	private static void addItem(Topic item)	{
		TOPICS.add(item);
		TOPICS_MAP.put(item.id, item);
	}
	
	/**
	 * A plain holder with public mutable fields; the list and the map share each instance, so a
	 * change made through one shows in the other.
	 */
	public static class Topic	{
		public String id;
		public String name;
		public int resourceId;
		
		public Topic(String id, String name,int resourceId)	{
			this.id=id;
			this.name=name;
			this.resourceId=resourceId;
		}		
		
		/**
		 * ArrayAdapter calls toString for the row text, so the list shows the name rather than the
		 * id.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
