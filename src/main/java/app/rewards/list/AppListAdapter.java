/*
 * Binds a list of AppInfo entries to app_item rows in a RecyclerView. Each row shows the icon,
 * title and status. A status of "installed", after trimming, makes the button a Claim Reward
 * button; any other status makes it an Install button. Each listener remembers the row's position.
 * The list is shared by reference, and ClaimClickListener removes entries from it directly before
 * notifying the RewardListener.
 */
package app.rewards.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rs.app.gfxtool.pubg.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public RewardListener listener;
    public Context context;
    public ArrayList<AppInfo> apps; 
    
    /**
     * Run by the claim dialog's confirm button to record the claimed entry and remove it.
     */
    public interface ClaimCallback {
		void onClaim();
	}
    
    public class AppViewHolder extends RecyclerView.ViewHolder {

    	public ImageView icon;
    	public TextView title;
    	public TextView status;
    	public Button button;
    	
		public AppViewHolder(@NonNull View itemView) {
			super(itemView);
			
			icon = itemView.findViewById(R.id.app_icon);
			title = itemView.findViewById(R.id.app_title);
			status = itemView.findViewById(R.id.app_status);
			button = itemView.findViewById(R.id.btn);
		}
    	
    }
    
    /**
     * The list is kept, not copied, so removals made elsewhere change what getItemCount reports.
     */
    public AppListAdapter(Context context, ArrayList<AppInfo> data, RewardListener listener) {
        this.context = context;
        this.apps = data;
        this.listener = listener;
    }

    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.app_item, parent, false);
        return new AppViewHolder(view);
    }

    
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        Glide.with(context)
        	.load("https://"+apps.get(position).iconUrl)
        	.placeholder(R.drawable.install_reward)
        	.into(viewHolder.icon);
        viewHolder.title.setText(apps.get(position).title);
        String stat = "status: "+apps.get(position).status;
        viewHolder.status.setText(stat);
        
        
        // Surrounding spaces are trimmed, so " installed " counts as installed; any other value,
        // including a change of case, shows Install.
        if (! apps.get(viewHolder.getAdapterPosition()).status.trim().equals("installed")) {
        	viewHolder.button.setText(" INSTALL ");
        	// Both listeners capture the position at bind time and act on that index until the row
        	// is bound again.
        	viewHolder.button.setOnClickListener(new InstallClickListener(this, position));
        } else {  	        	
        	// Claim rows get small black text on a yellow rounded background.
        	viewHolder.button.setText("  Claim Reward  ");
        	viewHolder.button.setTextSize(6);
        	viewHolder.button.setTextColor(context.getResources().getColor(R.color.black));
        	viewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fill_yellow));
        	viewHolder.button.setOnClickListener(new ClaimClickListener(this, position));        
        }
    }

    
    @Override
    public int getItemCount() {
        return apps.size();
    }
}
