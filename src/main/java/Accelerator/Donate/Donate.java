/*
 * Lets a player give the whole stack held in their hand to another online player with /donate
 * <Player>, and logs the plugin name and version on enable and disable. onCommand checks in order:
 * the sender is a player, the command is donate, a receiver name was given, the hand is not empty,
 * the receiver is online and is not the sender, and the receiver has a free slot. Only then are
 * both players told and the stack moved.
 */
package Accelerator.Donate;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Donate extends JavaPlugin {

	private static final Logger log = Logger.getLogger("Minecraft");
 
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
    	log.info(pdfFile.getName() + " (ver " + pdfFile.getVersion() + ") disable");
	
  } 
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
    	log.info(pdfFile.getName() + " (ver " + pdfFile.getVersion() + ") enable");
}
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text; a console sender
	 * gets no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender instanceof Player)
        {
            if(cmd.getName().equalsIgnoreCase("donate"))
            {
                Player player1 = (Player) sender; //command sender  
                if (args.length == 0)
                {
                player1.sendMessage(ChatColor.DARK_GREEN+"[Donations]"+ChatColor.AQUA+"Usage: /donate <Player>");
                return true;
                }
                //check for empty hands
                if (player1.getInventory().getItemInHand().getTypeId() == 0){
                	player1.sendMessage(ChatColor.DARK_GREEN+"[Donations]"+ChatColor.DARK_AQUA+"Empty hands. Take what you want to convey in his hand, and enter "+ChatColor.AQUA+"/donate <Player>");
                return true;
                	
                }
                // Only the first argument is used; any further arguments are ignored.
                Player player2 = getServer().getPlayer(args[0]); //search for receiver
                if(player2 == null)
                {
                player1.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online!");
                return true;
                }
                if(player2 == player1) {
                	player1.sendMessage(ChatColor.RED + "You can not donate items oneself");
                	return true;
                }
                // firstEmpty returns -1 when no slot is free, so a full inventory is refused even
                // if it holds a partial stack of the same item.
                if (player2.getInventory().firstEmpty() == - 1){
                    player1.sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.RED +player2.getDisplayName()+" have fully packed inventory"); //donater informer 
                    return true;
                }

                // Both messages read the hand before the transfer, because after removeItem the
                // hand no longer holds the stack.
                player2.sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.GREEN +"You received from the player "+player1.getDisplayName()+" item " + player1.getInventory().getItemInHand().getType()+" in the amount of "+player1.getInventory().getItemInHand().getAmount()+" pcs"); //receiver informer
                player1.sendMessage(ChatColor.DARK_GREEN+"[Donations]" + ChatColor.LIGHT_PURPLE+"You have given to the player " + player2.getDisplayName()+" item "+player1.getInventory().getItemInHand().getType()+" in the amount of "+player1.getInventory().getItemInHand().getAmount()+" pcs"); //donater informer
                // The receiver gets a clone, and the stack is added before it is removed from the
                // sender.
                player2.getInventory().addItem(player1.getInventory().getItemInHand().clone());
                player1.getInventory().removeItem(player1.getInventory().getItemInHand());

                  }
                  return true;
              }
              // Reached for non-player senders and for any command other than donate.
              return true;
            }
}
