/*
 * Adds or removes a job role for the business of the player who sent the command. The action comes
 * from args[0] and the role name from args[1]. Adding first checks JobsPresets for a duplicate,
 * then runs a chat conversation: one yes/no question per business permission, then a wage prompt,
 * then an insert. Removing runs a one-step conversation that deletes the role after the player
 * types confirm. Each SQL operation runs on a new thread that is joined at once, so the caller
 * waits for it. Both paths use getBusinessId, which finds the sender's business from their UUID.
 */
package net.dortatix.main.command.commands.business;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Delete;
import net.dortatix.backends.sql.manipulate.Insert;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;
import net.dortatix.backends.sql.manipulate.formats.Strings;
import net.dortatix.main.Permissions;
import net.dortatix.main.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.FixedSetPrompt;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;

public class AddOrRemoveRole implements Runnable{
    private CommandSender sender;
    private Sql sql;
    private Plugin plugin;
    private String[] args;
    /**
     * Set by run before either action starts, and read later by the conversation prompts, which
     * run after run has returned.
     */
    private String roleName;
    /**
     * args must hold at least two entries, and sender must be a Player, because getBusinessId and
     * both conversations cast it.
     */
    public AddOrRemoveRole(CommandSender sender, Sql sql, String[] args, Plugin plugin){//Validation of the user must be done by the invoker
        this.sender = sender;
        this.sql = sql;
        this.plugin = plugin;
        this.args = args;
    }
    @Override
    public void run(){
        try{
            // This is read before the action is checked, so a missing role name throws
            // ArrayIndexOutOfBoundsException, which the catch below does not cover.
            roleName = args[1];
            // The action is lowercased before comparing, so "ADD" or "Add" picks the same branch
            // as "add".
            if(args[0].toLowerCase().equals("add")){
                addRole();
            } else if(args[0].toLowerCase().equals("remove")){
                removeRole();
            }  else {
                sender.sendMessage(ChatColor.RED + "Unrecognised action on role. Please check syntax.");
                return;
            }
        } catch (InterruptedException | SQLException e) {
            // Failures are only printed to the console, and the sender gets no message.
            e.printStackTrace();
        }
    }
    private void addRole() throws InterruptedException, SQLException {
        String[] fields = {"Name"};
        int businessId = getBusinessId();
        // This local array shadows the args field. It matches a row only when both the name and
        // the business id are equal, so the same role name can exist in different businesses.
        FieldValueRelationsArgs[] args = {
                new FieldValueRelationsArgs("Name","==",roleName),
                new FieldValueRelationsArgs("Businesses_BusinessId","==",Integer.toString(businessId))
        };
        Select select = new Select("JobsPresets",fields,args,null,sql.getConnection());
        Thread thread = new Thread(select);
        thread.start();
        // Joining right after start blocks until the query has finished, so getResult is filled
        // before next is called.
        thread.join();
        if(select.getResult().next()){
            sender.sendMessage(ChatColor.RED + "This role already exists!");
            return;
        }
        //instantiate the Role change via the onscreen dialogue
        //NOTE::: THIS MUST BE THE LAST THING THIS METHOD DOES!!!
        class MceConversable extends FixedSetPrompt{
            private int listCounter = 0;
            private List<String> enabledPermissions = new ArrayList<>();
            private String permissionInQuestion;
            public MceConversable(){
                super("yes","no");
            }
            @Override
            public String getPromptText(ConversationContext context) {
                // getPromptText must run before acceptValidatedInput, because it sets
                // permissionInQuestion, which the answer is recorded against. It keeps the third
                // dot-separated segment, so "a.b.c" gives "c".
                permissionInQuestion = Permissions.getBusinessPerms()[listCounter].split("\\.")[2];
                return ChatColor.GREEN + "Should players with this role have the " + ChatColor.BLUE + permissionInQuestion + ChatColor.GREEN + " permission? (yes/no)";
            }
            @Override
            protected Prompt acceptValidatedInput(ConversationContext context, String s) {
                if (s.equalsIgnoreCase("yes")) {
                    enabledPermissions.add(permissionInQuestion);
                }
                listCounter++;
                // With three business permissions, the third answer brings listCounter to 3, which
                // equals the length, so the yes-list is stored and the wage prompt follows.
                if (listCounter == Permissions.getBusinessPerms().length) {
                    context.setSessionData("enabledPermissions", enabledPermissions);
                    return new GetWage();
                }
                return this;
            }
            protected String getFailedValidationText(ConversationContext context, String invalidInput){
                return ChatColor.RED + "You can only enter yes or no";
            }
            /**
             * Builds parallel column and value arrays. The first three are Name, business id and
             * wage, then one true value per enabled permission. Permissions answered "no" get no
             * column at all. With two enabled permissions, there are five columns: roleName, id,
             * wage, true, true.
             */
            private void executeToDatabase(ConversationContext c){
                try {
                    List<String> fields = new ArrayList<>();
                    fields.add("Name");
                    fields.add("Businesses_BusinessId");
                    fields.add("wage");
                    fields.addAll((Collection) c.getSessionData("enabledPermissions"));
                    Object[] data = new Object[fields.size()];
                    data[0] = roleName;
                    // The business id is looked up again here rather than reused from addRole.
                    data[1] = getBusinessId();
                    data[2] = c.getSessionData("wage");
                    for (int i = 3; i < data.length; i++) {
                        data[i] = true;
                    }
                    String[] fieldsArray = new String[fields.size()];
                    for (int i = 0; i < fields.size(); i++) {
                        fieldsArray[i] = fields.get(i);
                    }
                    // Foreign key checks are switched off for the insert and switched back on
                    // afterwards. The re-enable only runs if the steps in between do not throw.
                    sql.getConnection().createStatement().execute(Strings.foreignKeyConstraints(false));
                    Thread thread = new Thread(new Insert("JobsPresets", fieldsArray, data, sql.getConnection()));
                    thread.start();
                    thread.join();
                    sql.getConnection().createStatement().execute(Strings.foreignKeyConstraints(true));
                    c.getForWhom().sendRawMessage(ChatColor.DARK_GREEN + "The role " + ChatColor.BLUE + roleName + ChatColor.DARK_GREEN + " has been added!");

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            /**
             * Nested inside MceConversable so that its final answer can call executeToDatabase
             * with the same context.
             */
            class GetWage extends NumericPrompt {
                public String getPromptText(ConversationContext context) {
                    return ChatColor.GREEN + "Set the wage for this role";
                }

                protected Prompt acceptValidatedInput(ConversationContext context, Number value) {
                    // The wage is stored as an int, so a fractional entry is truncated: 12.7
                    // becomes 12.
                    context.setSessionData("wage", value.intValue());
                    executeToDatabase(context);
                    return Prompt.END_OF_CONVERSATION;
                }
                protected boolean isNumberValid(ConversationContext context, Number input){
                    // Zero is accepted. A negative number is rejected, and the prompt repeats with
                    // the failed-validation text.
                    if(input.intValue() >= 0){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
                protected String getFailedValidationText(ConversationContext context, Number invalidInput){
                    return ChatColor.RED + "The wage must be greater than or equal to 0";
                }
                protected String getInputNotNumericText(ConversationContext context, String invalidNumber){
                    return ChatColor.RED + "You must enter a number";
                }
            }
        }
        MceConversable conversation = new MceConversable();
        // Typing "exit" ends the conversation, and AbandonConversation then confirms normal chat.
        // Local echo is off, so answers are not repeated back to the player.
        Conversation c = new ConversationFactory(plugin)
            .withFirstPrompt(conversation)
            .thatExcludesNonPlayersWithMessage(ChatColor.DARK_RED + "You must be in game to engage with the role manipulator")
            .addConversationAbandonedListener(new AbandonConversation())
            .withEscapeSequence("exit")
            .withLocalEcho(false)
            .withPrefix(new ConversationPrefix())
            .buildConversation((Player) sender);
        // begin returns at once, and the rest happens as the player types later, so nothing after
        // this in addRole would wait for the answers.
        c.begin();
    }
    private void removeRole() throws InterruptedException {
        class removeRoleConversation extends StringPrompt{
            @Override
            public Prompt acceptInput(ConversationContext c, String input){
                // Any other input ends the conversation without deleting anything. The comparison
                // ignores case, matching the "Confirm" shown in the prompt.
                if(input.equalsIgnoreCase("confirm")){
                    if(deleteFromDatabase(roleName,c)){
                        c.getForWhom().sendRawMessage(ChatColor.GREEN + " This role has been removed and all players with it have been let go");
                    } else{
                        c.getForWhom().sendRawMessage(ChatColor.RED +" Failed to delete role. Please contact your admin to get more information.");
                    }
                }
                return Prompt.END_OF_CONVERSATION;
            }
            @Override
            public String getPromptText(ConversationContext context) {
                return ChatColor.GREEN + "Type " + ChatColor.YELLOW + "'Confirm'" + ChatColor.GREEN + " to delete this role. " + ChatColor.DARK_GREEN + "WARNING: players with this role will lose their job!";
            }
            /**
             * Returns false if Delete reports an SQL exception or if anything here throws,
             * including the thread join; otherwise it returns true.
             */
            private boolean deleteFromDatabase(String roleName,ConversationContext c){
                try {
                    int businessId = getBusinessId();
                    FieldValueRelationsArgs[] args = {
                            new FieldValueRelationsArgs("Businesses_BusinessId", "==", Integer.toString(businessId)),
                            new FieldValueRelationsArgs("Name", "==", roleName)
                    };
                    Delete delete = new Delete("JobsPresets",args,sql.getConnection());
                    Thread thread = new Thread(delete);
                    thread.start();
                    thread.join();
                    if(delete.isThrewSqlException()){
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        removeRoleConversation conversation = new removeRoleConversation();
        Conversation c = new ConversationFactory(plugin)
                .withFirstPrompt(conversation)
                .thatExcludesNonPlayersWithMessage(ChatColor.DARK_RED + "You must be in game to engage with the role manipulator")
                .addConversationAbandonedListener(new AbandonConversation())
                .withEscapeSequence("exit")
                .withLocalEcho(false)
                .withPrefix(new ConversationPrefix())
                .buildConversation((Player) sender);
        c.begin();
    }
    /**
     * Joins Players to Jobs on Job_JobID, then Jobs to JobsPresets on JobsPresets_JobsPresetsID,
     * filters by the sender's UUID, and reads the business id from the first column. Any exception
     * is printed and -1 is returned, which callers use as the id without checking.
     */
    int getBusinessId(){
        try {
            InnerJoin[] links = {
                    new InnerJoin("Players", "Jobs", "Job_JobID", sql.getConnection()),
                    new InnerJoin("Jobs", "JobsPresets", "JobsPresets_JobsPresetsID", sql.getConnection())};
            FieldValueRelationsArgs[] args = {
                    new FieldValueRelationsArgs("IGUUID", "==", ((Player) sender).getUniqueId().toString())
            };
            // The column is qualified with its table because the joined query spans three tables.
            String[] fields = {"`JobsPresets`.Businesses_BusinessId"};
            Select select = new Select("Players", fields, args, links, sql.getConnection());
            Thread thread = new Thread(select);
            thread.start();
            thread.join();
            select.getResult().next();
            return select.getResult().getInt(1);
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
}
