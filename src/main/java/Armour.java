/*
 * Runs a side-scrolling shooter on a fixed 640x480 Swing panel. A background thread started in the
 * constructor calls repaint about every 16 ms, and paint picks what to draw from gamestate; in the
 * GAME state it first steps the simulation through maingame and then draws through draw_game, so
 * game logic runs once per painted frame. The key and mouse handlers only set flag fields or step
 * the state through setgamestate, and maingame reads those flags on the next frame. The map,
 * player, collision zone and fixed pools of enemies, shots and explosions are static and shared,
 * so main has to fill the pools and load the images before it builds the panel.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Armour extends JPanel implements MouseListener,KeyListener{
	final static int swidth=640;
	final static int sheight=480;
	public final static int fps=60;
	/**
	 * Integer division makes this 16 ms, so the loop actually aims for about 62 frames a second
	 * rather than exactly 60.
	 */
	public static int fpsdelay=1000/fps;
	long actual,av;
	final static boolean debug=false;
	final static String title="Armour Ranger";
	final static String version="v0.5 (22/12/20)";
	/**
	 * Shared 30-slot text buffer that each screen refills before drawing; every use is preceded by
	 * Arrays.fill with "" so no slot is null or still holds the previous screen's text.
	 */
	static String line[]=new String[30];	
	int sx,sy;		//screen position
	int level;
	int hit=0;
	int taskdone=0;
	/**
	 * Key flags are 1 while the key is held (set in keyPressed, cleared in keyReleased); maingame
	 * polls them each frame instead of reacting to events.
	 */
	int moveleft=0;
	int moveright=0;
	int movejump=0;
	int moveup=0;
	int movedown=0;
	int movefire=0;
	/**
	 * firedelay counts frames until the next player shot, rangle is the beam angle in degrees,
	 * streamer is 1 while X is held, streamcount counts beam frames since the last diamond was
	 * spent, lavahit counts frames spent on lava.
	 */
	int firedelay,rangle,streamer,streamcount,lavahit;
	/**
	 * power runs from 0 to 5 and is drawn as five squares; streamlength is the last beam step
	 * reached this frame and is reused by draw_game.
	 */
	int power,diamonds,streamlength;
	/**
	 * Static so scores survive from one game to the next; score is zeroed while the welcome screen
	 * is shown.
	 */
	static int score,hiscore=10,prevscore=0;
	static Image block,grass,lwalker,rwalker,stream,ydiamond,gdiamond,plant,full_square,empty_square,dia_sml;
	static Map mymap=new Map();
	static Player myplayer=new Player();
	static Collide zone=new Collide();
	/**
	 * Fixed-size object pools; entries are reused by toggling their active state, never
	 * reallocated during play.
	 */
	static Explosion explo[];
	static Shot myshot[];
	static Enemy myenemy[];
	static Selector levelselect=new Selector();
	final Font fs=new Font("Arial",Font.BOLD,16);
	final Font fb=new Font("Arial",Font.BOLD,18);
	final Font fm=new Font("Arial",Font.BOLD,30);

	private static enum State {
		WELCOME, SELECT, READY, MISSION_COMPLETE, GAME_COMPLETE, GAME, OVER;
	}
	FontMetrics fmetric;
	State gamestate = State.WELCOME;
	
	public void update(Graphics g) {	//all drawing done in paint so we dont need to call super
		paint(g);
	}
	public Armour()
	{
		setFocusable(true);
		requestFocus();
		setPreferredSize(new Dimension(swidth,sheight));
		addMouseListener(this);
		addKeyListener(this);
		// The loop never ends; repaint only queues a paint request, so all drawing and game logic
		// still run in paint.
		new Thread(){	//call for repaint every 16msec -> 60fps
			public void run(){
				while(true) {
					repaint();
					try {
						Thread.sleep(fpsdelay);
					} catch(InterruptedException e) {
					}
				}
			}
		}.start();
	}
	public static void main(String[] args) {
		myenemy=new Enemy[80];
		for(int i=0;i<myenemy.length;i++) myenemy[i]=new Enemy();
		myshot=new Shot[40];
		for(int i=0;i<myshot.length;i++) myshot[i]=new Shot();	//40 bullets
		explo=new Explosion[20];
		for(int i=0;i<explo.length;i++) explo[i]=new Explosion();
		// If any image fails to load, that one and all later images stay null and the game starts
		// anyway after printing the error.
		try {
			block=ImageIO.read(Armour.class.getClassLoader().getResource("level1/scene/block.gif"));
			grass=ImageIO.read(Armour.class.getClassLoader().getResource("level1/scene/grass.gif"));
			lwalker=ImageIO.read(Armour.class.getClassLoader().getResource("level1/enemy/walker_r1.gif"));
			rwalker=ImageIO.read(Armour.class.getClassLoader().getResource("level1/enemy/walker_l1.gif"));
			stream=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/streamer.gif"));
			ydiamond=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/diamond.gif"));
			gdiamond=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/diamond2.gif"));
			plant=ImageIO.read(Armour.class.getClassLoader().getResource("level1/scene/plant1.gif"));
			full_square=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/square1.gif"));
			empty_square=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/square2.gif"));
			dia_sml=ImageIO.read(Armour.class.getClassLoader().getResource("gfx/dia_sml.gif"));
		} catch(Exception e){
			System.out.println("Problem loading the sprites");
			System.out.println(e);
		}
		JFrame frame = new JFrame(title+" - v5");	
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(new Armour());
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Resets per-game counters, then loads the chosen mission; highlight is zero-based, so
	 * highlight 0 gives level 1.
	 */
	public void startgame()
	{
		taskdone=0;
		power=5;
		lavahit=0;
		diamonds=100;
		streamcount=firedelay=0;	//no movement or shot delay at first
		level=levelselect.highlight+1;
		setlevel(level);
	}
	/**
	 * Order matters: the map is loaded and the collision zone built first, then all pooled
	 * enemies, shots and explosions are cleared before the map is scanned for the player start and
	 * enemy spawn markers.
	 */
	public void setlevel(int l)
	{
		mymap.level=l;
		mymap.load();
		mymap.setmap();
		mymap.update(zone);	//add solid sprites to collided area
		zone.debug();		//print to console
		myenemy[0].load(l);
		// Every enemy is deactivated so only enemies found in this level's map come alive.
		for(int i=0;i<myenemy.length;i++) myenemy[i].active=0;
		for(int i=0;i<myshot.length;i++) myshot[i].clear();
		for(int i=0;i<explo.length;i++) explo[i].clear();
		int count=0;
		for(int x=0;x<mymap.width;x++) 
			for(int y=0;y<mymap.height;y++) 
			{
				// Data code 7 marks the player's start cell; the offsets are zeroed so the
				// player's pixel position becomes startx*32, starty*32.
				if(mymap.data[x][y]==7)
				{
					myplayer.ox=0;
					myplayer.oy=0;
					myplayer.startx=x;
					myplayer.starty=y;
					mymap.set(x,y);
				}
				// Collision codes 10, 11, 12 and 17 are spawn markers; each fills the next free
				// enemy slot in scan order and is then cleared to 0.
				switch(mymap.col[x][y]) 
				{
					case 10: myenemy[count].active=1;
							 myenemy[count].startpos(x, y);
							 count++;
							 mymap.col[x][y]=0;
							 break;
					case 11: myenemy[count].active=2;
							 myenemy[count].startpos(x, y);
							 count++;
							 mymap.col[x][y]=0;
							 break;
					// Code 12 picks type 4 when the cell to its right is empty in the collision
					// layer, type 3 otherwise.
					case 12: if(mymap.col[x+1][y]==0) myenemy[count].active=4;
						 	 else myenemy[count].active=3;
							 myenemy[count].startpos(x, y);
							 count++;
							 mymap.col[x][y]=0;
							 break;
					case 17: myenemy[count].active=5;
							 myenemy[count].startpos(x, y);
							 count++;
							 mymap.col[x][y]=0;
							 break;
				}
			}
	}
	public void addexplosion(int ex,int ey)
	{
		// Uses the first inactive explosion; when all 20 are active the explosion is silently
		// dropped.
		for(int ec=0;ec<explo.length;ec++) if(!explo[ec].active) {explo[ec].set(ex, ey);break;} 
	}
	/**
	 * Draw order sets layering: map, enemies, shots, beam, player, explosions, then the
	 * score/diamond/power overlay on top.
	 */
	public void draw_game(Graphics g)
	{
		mymap.draw(g);
		for(Enemy e:myenemy) e.draw(g);
		for(Shot s:myshot) s.draw(mymap.offsetx,mymap.offsety,g);
		if(streamer==1)
		{
			double r=Math.toRadians(rangle);
			// Uses the same step and origin as the beam in maingame, stopping at streamlength, so the
			// drawn beam ends where the hit test stopped.
			for(int i=2;i<streamlength;i++)
			{	
				// Each beam segment sits i*12 pixels along the angle from a point 28,22 inside the
				// player sprite; i=2 starts the beam 24 pixels out.
				int cx=28+Player.x+(int)(Math.cos(r)*(i*12));
				int cy=22+Player.y+(int)(Math.sin(r)*(i*12));
				g.drawImage(stream,cx-8,cy-8,null);
			}
		}
		myplayer.draw(g);
		for(Explosion ex:explo) ex.draw(g);
		g.setColor(Color.yellow);
		g.setFont(fs);
		g.drawString(""+score,10,20);
		g.drawImage(dia_sml,560-4,8,null);
		g.drawString("x"+diamonds,560+12,24);
		// Power squares are drawn right to left from x=620; with power 3 the squares at 620, 604
		// and 588 are full and those at 572 and 556 are empty.
		for(int i=0;i<5;i++)
		{
			if(i<power) g.drawImage(full_square,620-(i*16),32,null);
			else g.drawImage(empty_square,620-(i*16),32,null);
		}
	}
	public void paint(Graphics g) //called for repaint every 16msec -> 60fps
	{
    	switch(gamestate) //display according to the game state
    	{
    		case SELECT:
    				g.setColor(Color.blue);
        			g.fillRect(0, 0, swidth, sheight);
        			// 24 strips of 20 pixels cover all 480 rows, with blue falling from 255 to 25
        			// (255-23*10).
        			for(int z=0;z<24;z++)
    				{
    					g.setColor(new Color(0,0,255-(z*10)));
    					g.fillRect(0,0+(z*20),swidth,20);
    				}
        			Arrays.fill(line, "");
					line[0]="Armour Ranger";
					line[2]="Mission Selection";
					for(int z=0;z<line.length;z++)
					{
						if(z==2) g.setColor(Color.orange);
						else g.setColor(Color.yellow);
						ctext(g,fm,line[z],40+(z*18),true);
					}
					g.setColor(Color.yellow);
					ctext(g,fs,"Use the Up/Down arrows or mouse to choose a mission",445,true);
					ctext(g,fs,"Click or press Space to start",460,true);
					levelselect.draw(g);
        			break;
        	// maingame is not called here, so the last game frame stays frozen under the message
        	// box.
        	case MISSION_COMPLETE:
        			Arrays.fill(line, "");
        			line[0]="Mission "+level+" Completed!";
    				line[2]="On to the next mission";
    				draw_game(g);
    				infobox(g);
        			break;
        	case GAME_COMPLETE:
        			Arrays.fill(line, "");
        			line[0]="Missions Completed!";
        			line[1]="Final Score : "+score;
        			if (score>hiscore) line[2]="New high score!";
        			draw_game(g);
        			infobox(g);
        			break;
        	case READY:
        			Arrays.fill(line, "");
        			line[0]="Mission "+level;
        			line[2]="Get Ready!";
        			// Only the map is drawn while waiting, so enemies and the player appear once
        			// play begins.
        			mymap.draw(g);
        			infobox(g);
        			break;
        	case OVER:
    				Arrays.fill(line, "");
    				line[0]="Game Over";
    				line[1]="Final Score : "+score;
    				if (score>hiscore) line[2]="New high score!";
    				draw_game(g);
    				infobox(g);
    				break;
        	case GAME:
    				maingame();
    				draw_game(g);
 				    break;
        	case WELCOME:
    				g.setFont(fb);
    				fmetric=g.getFontMetrics(fb);
    				// Reset on every welcome frame, so any finished game's score has already been
    				// folded into hiscore by setgamestate.
    				score=0;
        			for(int z=0;z<24;z++)
    				{
    					g.setColor(new Color(0,0,255-(z*10)));
    					g.fillRect(0,0+(z*20),swidth,20);
    				}
        			for(int i=0;i<20;i++)
        			{
        				g.drawImage(grass,i*32,416,null);
        				g.drawImage(block,i*32,448,null);
        			}
        			for(int i=2;i<18;i++) g.drawImage(plant,i*32,384,null);
        			g.drawImage(lwalker,32,384,null);
        			g.drawImage(rwalker,576,384,null);
        			g.drawImage(ydiamond,128,384,null);
        			g.drawImage(gdiamond,480,384,null);
        			g.setColor(Color.black);
        			g.drawString("http://game-site.example",500,477);
        			g.drawString(version,4,477);
        			g.setColor(Color.green);
        			g.drawString("http://game-site.example",498,475);
        			g.drawString(version,2,475);
        			Arrays.fill(line, "");
        			line[0]="Armour Ranger";
        			line[2]="High Score";
    				line[3]=Integer.toString(hiscore);
    				line[4]="Previous High Score";
    				line[5]=Integer.toString(prevscore);
    				line[7]="Controls";
    				line[8]="Arrows - Move";
    				line[9]="Z - Fire (Regular shot)";
    				line[10]="X - Streamer (High power beam)";
    				line[11]="Direct the Streamer using Left+Right";
    				line[14]="Yellow diamonds power the Streamer weapon";
    				line[15]="Green diamonds restore one unit of power";
    				line[18]="Click to play!!";
    				for(int i=0;i<line.length;i++)
    				{
    					if(i==0||i==18) 
    					{
    						g.setFont(fm);
    						fmetric=g.getFontMetrics(fm);
    					}
    					else 
    					{
    						g.setFont(fs);
    						fmetric=g.getFontMetrics(fs);
    					}
        				g.setColor(Color.black);
        				// A black copy offset 2 pixels right and down is drawn first to act as a
        				// drop shadow.
        				g.drawString(line[i],2+(swidth-fmetric.stringWidth(line[i]))/2,42+(i*18));
        				// Title and score rows (0 to 6) and the click prompt (18 on) are yellow;
        				// the control help rows are white.
        				if(i<7||i>=18) g.setColor(Color.yellow);
        				else g.setColor(Color.white);
        				g.drawString(line[i],(swidth-fmetric.stringWidth(line[i]))/2,40+(i*18));
    				}
    				break;
    	}
	}
	/**
	 * Advances one frame of play. Map edits only set changed, and the collision zone is rebuilt
	 * once at the end so every check in this frame sees the same zone.
	 */
	public void maingame()
	{
		int changed=0;
		int px=myplayer.startx*32+myplayer.ox;
		int py=myplayer.starty*32+myplayer.oy;
		// over returns the code of the tile under the player's pixel position and leaves that cell
		// in zone.mx, zone.my for the edits below.
		switch(zone.over(px,py)) 
		{
			case 2 : mymap.data[zone.mx][zone.my]=0; 
					 mymap.col[zone.mx][zone.my]=0;
					 score+=10;
					 diamonds++;
					 changed=1;
					 break;
			// This pickup is only consumed when power is below 5; at full power it stays on the
			// map.
			case 3 : if(power<5)
					 {
					 mymap.data[zone.mx][zone.my]=0; 
					 mymap.col[zone.mx][zone.my]=0;
					 score+=20;
					 power++;
					 changed=1;
					 }
					 break;
			case 16 : mymap.data[zone.mx][zone.my]=0; 
					  mymap.col[zone.mx][zone.my]=0;
					  score+=20;
					  changed=1;
					  break;
			case 14 : mymap.data[zone.mx][zone.my]=0; 
					  mymap.col[zone.mx][zone.my]=0;
					  score+=10;
					  mymap.remove(19);
					  changed=1;
					  break;
			case 15 : mymap.data[zone.mx][zone.my]=0; 
					  mymap.col[zone.mx][zone.my]=0;
					  score+=10;
					  mymap.remove(20);
					  changed=1;
					  break;
			// Standing on this tile costs one power every 121 frames, about two seconds at 60 fps.
			case 13 : lavahit++;
					  if(lavahit>120) 
					  {
						  power--;
						  lavahit=0;
					  }
					  break;
			// Code 99 ends the mission; level 1 leads to the mission-complete screen and any
			// higher level ends the game.
			case 99 : if(level<2)
					  {
						  gamestate=State.MISSION_COMPLETE;
					  }
					  else
					  {
						  gamestate=State.GAME_COMPLETE;
					  }
					  break;
		}
		for(int s=0;s<myshot.length;s++)
		{
			if(myshot[s].active)
			{
				int hx=myshot[s].sx+4;
				int hy=myshot[s].sy+4;
				// A shot that touches collision layer 1, 4 or 5 explodes and is freed; these tests
				// are independent, so the same shot may be cleared more than once in a frame.
				if(zone.pointhit(hx,hy,1)) 	//if shot hit solid area
				{
					addexplosion(hx,hy);
					myshot[s].clear();
				}
				if(zone.pointhit(hx,hy,4)) 	//if shot hit pass through solid area
				{
					addexplosion(hx,hy);
					myshot[s].clear();
				}
				if(zone.pointhit(hx,hy,5)) 	//if shot hit pass through solid area
				{
					addexplosion(hx,hy);
					myshot[s].clear();
				}
			}
		}
		// While the beam is held, Right turns it 4 degrees per frame instead of walking; the wrap
		// keeps rangle in range, e.g. 356 becomes 360, then next frame resets to 0 and becomes 4.
		if(moveright==1)	//check left,right,up,down arrows keys and update screen drawing offsets
		{
			if(streamer==1)
			{
				if(rangle==360) rangle=0;
				rangle+=4;
			}
			else if(dirclear(2,0))
			{
				myplayer.xdir=1;
				myplayer.ydir=0;
				if(!myplayer.crouch)
				{
					// Walking scrolls the map 2 pixels the opposite way and moves the player
					// along, so the view follows the player.
					mymap.move(-2, 0);
					myplayer.move(1,0);
				}
			}
		}
		if(moveleft==1)
		{
			if(streamer==1)
			{
				// Mirror of the right-turn wrap: 0 becomes 360 and then 356.
				if(rangle==0) rangle=360;
				rangle-=4;
			}
			else if(dirclear(-2,0))
			{
				myplayer.xdir=-1;
				myplayer.ydir=0;
				if(!myplayer.crouch)
				{
					mymap.move(2,0);
					myplayer.move(-1,0);
				}
			}
		}
		if(streamer==1&&!myplayer.crouch)
		{
			// dirclear returns false when blocked, so the beam only works while something solid
			// lies within 49 pixels below the player and at least one diamond remains.
			boolean retc=dirclear(0,16*3+1);
			if(diamonds>0&&!retc)
			{
				// Angles strictly between 90 and 270 point left, so the player turns to face the
				// beam.
				if(rangle>90&&rangle<270) myplayer.xdir=-1;
				else myplayer.xdir=1;
				streamlength=0;
				double r=Math.toRadians(rangle);
				int bx=myplayer.startx*32+myplayer.ox;
				int by=myplayer.starty*32+myplayer.oy;
				// Samples ten points at 24 to 132 pixels out; a layer-1 hit stops the beam, while
				// layer-4 and layer-5 cells are destroyed and the beam keeps going through them.
				for(int i=2;i<12;i++)	//length of streamer
				{	
					int cx=28+bx+(int)(Math.cos(r)*(i*12));
					int cy=22+by+(int)(Math.sin(r)*(i*12));
					streamlength=i;
					if(zone.pointhit(cx,cy,1)) break;	//if streamer hit solid area
					if(zone.pointhit(cx,cy,4))
					{
						mymap.data[zone.mx][zone.my]=0;
						mymap.col[zone.mx][zone.my]=0;
						addexplosion(cx,cy);
						changed=1;
					}
					if(zone.pointhit(cx,cy,5))
					{
						mymap.data[zone.mx][zone.my]=0;
						mymap.col[zone.mx][zone.my]=0;
						addexplosion(cx,cy);
						// Destroying the last tile of one code removes another code from the map;
						// e.g. once no 20 tiles remain, every 21 is removed.
						if(mymap.count(20)==0) mymap.remove(21);
						if(mymap.count(19)==0) mymap.remove(17);
						changed=1;
					}
					for(int m=0;m<myenemy.length;m++) 
					{
						// An enemy can be struck by several sample points in one frame, scoring 10
						// each time.
						if(myenemy[m].hit(cx,cy)>0) 
						{
							addexplosion(myenemy[m].sx+16,myenemy[m].sy+16);
							score+=10;
						}
					}
				}
				// streamcount rises once per frame of beam, so one diamond lasts five seconds at 60 fps.
				streamcount++;
				if(streamcount>=fps*5)
				{
					diamonds--;
					streamcount=0;
				}
			}
		}
		// A jump starts only with clear space above and solid ground directly below, giving 52
		// frames of rising 2 map pixels each unless a ceiling cuts it short.
		if(moveup==1&&dirclear(0,-2)&&!dirclear(0,2))	//player jump
		{
			movejump=26*2;
		}
		// Crouch is cleared every frame and set again only while Down is held on solid ground, so
		// stepping off a ledge ends it.
		myplayer.crouch=false;						//if player walks off ledge reset crouch
		if(movedown==1&&!dirclear(0,2)) 				//player crouch
		{
			myplayer.crouch=true;
			streamer=0;
		}
		if(movejump>0)						//do jump calculation
		{
			streamer=0;
			if(dirclear(0, -2))
			{
				movejump--;
				mymap.move(0, 2);
				myplayer.move(0,-1);
			}
			else movejump=0;
		}
		// Gravity: when not jumping and nothing is 2 pixels below, the player falls 2 map pixels
		// per frame and the beam is cut.
		if(movejump==0&&dirclear(0,2))	//player drop
		{
			streamer=0;
			mymap.move(0, -2);
			myplayer.move(0,1);
		}
		// Shots take the first free pool slot and then lock firing for 10 frames, so at most about
		// six shots per second.
		if(firedelay==0)
		{
			if(movefire==1)
			{
				for(int s=0;s<myshot.length;s++) 
				{
					if(!myshot[s].active) 
					{
						if(!myplayer.crouch) myshot[s].fire(mymap.offsetx, mymap.offsety,myplayer.xdir,myplayer.ydir);
						else myshot[s].fire(mymap.offsetx,mymap.offsety-15,myplayer.xdir,myplayer.ydir);
						firedelay=10;
						break;
					}
			    }
			}
		}
		else firedelay--;
		for(int s=0;s<myshot.length;s++) myshot[s].move();
		for(int s=0;s<explo.length;s++) explo[s].move(mymap.offsetx,mymap.offsety);
		// taskdone stays 1 once reached, so addbeam runs only on the frame the level's goal is
		// met.
		if(taskdone==0)
		{
			switch(level)
			{
			case 1: if(mymap.count(19)==0&&mymap.count(20)==0) taskdone=1;
					break;
			case 2: if(mymap.count(23)==0) taskdone=1;
					break;
			}
			if(taskdone==1) mymap.addbeam();
		}
		// The state changes but the rest of this frame still runs.
		if(power<=0) gamestate=State.OVER;
		for(int e=0;e<myenemy.length;e++)
		{
			if (myenemy[e].active>0)	//check if the Enemy has been started
			{
				myenemy[e].move(mymap);
				if(myenemy[e].visible)	//check if it is inside the screen scroll region
				{
					if(myenemy[e].fire==0)
					{
						// Math.random()*100 exceeds 98 about 2 percent of the time, so a ready
						// visible enemy fires roughly once per 50 frames.
						if(Math.random()*100>98)	//probaility of firing
						{
							if(myenemy[e].active==5)
							{
								// Type 5 fires four shots (right, left, down, up) into the first
								// four free slots, then waits 90; other types fire one shot along
								// their own direction and wait 30.
								int count=1;
								for(int s=0;s<myshot.length;s++) 
								{
									if(!myshot[s].active) 
									{
										switch(count)
										{
										case 1	: myshot[s].fireb(myenemy[e].sx+16,myenemy[e].sy+10,1,0,myenemy[e].active); 
													 count++;
													 break;
										case 2	: myshot[s].fireb(myenemy[e].sx+16,myenemy[e].sy+10,-1,0,myenemy[e].active);
													count++;
													break;
										case 3	: myshot[s].fireb(myenemy[e].sx+16,myenemy[e].sy+10,0,1,myenemy[e].active);
													count++;
													break;
										case 4	: myshot[s].fireb(myenemy[e].sx+16,myenemy[e].sy+10,0,-1,myenemy[e].active);
													count++;
													break;
										}
										if(count==5) break;
									}
								}
								myenemy[e].fire=90;
							}
							else
							{
								for(int t=0;t<myshot.length;t++) 
								{
									if(!myshot[t].active) 
									{
										myshot[t].fireb(myenemy[e].sx+16,myenemy[e].sy+10,myenemy[e].xdir,myenemy[e].ydir,myenemy[e].active);
										myenemy[e].fire=30;
										break;
									}
								}
							}
						}
					}
				}
				for(int t=0;t<myshot.length;t++) 
				{
					// Owner 0 marks player shots; only those can damage enemies, tested at the
					// shot's centre 4 pixels in.
					if(myshot[t].owner==0)
					{
						if(myenemy[e].hit(myshot[t].sx+4,myshot[t].sy+4)>0)
						{
							addexplosion(myenemy[e].sx+12,myenemy[e].sy+12);
							score+=10;
							myshot[t].clear();
						}
					}
				}
			}
		}
		for(int s=0;s<myshot.length;s++) 
		{
			// Enemy shots have an owner above 0; each one that reaches the player costs one power.
			if(myshot[s].owner>0) 
			{
				if(myplayer.hit(myshot[s].sx+4,myshot[s].sy+4)>0)	//check if an enemy shot hit the player
				{
					addexplosion(myshot[s].sx+4,myshot[s].sy+4);
					power--;
					myshot[s].clear();
				}
			}
		}
		if(changed==1) mymap.update(zone);
	}
	/**
	 * Moves to the next state based only on the current gamestate; GAME has no case, so Space does
	 * nothing during play.
	 */
	public void setgamestate(State newstate) //method to move between states
	{
		switch(gamestate)
		{
			case READY:
					gamestate=State.GAME;
					break;
			case OVER:
					gamestate=State.WELCOME;
			        // Keeps the old best as prevscore; e.g. hiscore 10 and score 150 give
			        // prevscore 10 and hiscore 150.
			        if (score>hiscore) 
					{
						prevscore=hiscore;
						hiscore=score;
					}
					break;
			case GAME_COMPLETE:
					gamestate=State.WELCOME;
			        if (score>hiscore) 
					{
						prevscore=hiscore;
						hiscore=score;
					}
					break;
			case WELCOME:
					gamestate=State.SELECT;
					break;
			case SELECT:
					gamestate=State.READY;
					startgame();
					break;
			case MISSION_COMPLETE:
					gamestate=State.SELECT;
					break;
		}
	}
	public void mousePressed(MouseEvent e) {}
	public void mouseClicked(MouseEvent e)	
	{
		int mx=e.getX();
		int my=e.getY();
		// Outside the selection screen any click advances the state; on it, only a click on a
		// mission entry (hit not -1) starts the game.
		if(gamestate!=State.SELECT) setgamestate(gamestate);
		else if(levelselect.hit(mx,my)!=-1) 
		{
			gamestate=State.READY;
			startgame();
		}
	}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void keyPressed(KeyEvent e) 
	{
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_LEFT  : moveleft=1;
									 break;
			case KeyEvent.VK_RIGHT : moveright=1;
									 break;
			// On the selection screen Up/Down move the highlight instead of steering.
			case KeyEvent.VK_UP    : if(gamestate==State.SELECT) levelselect.prev();
									 else moveup=1;
									 break;
			case KeyEvent.VK_DOWN  : if(gamestate==State.SELECT) levelselect.next();
									 else movedown=1;
									 break;
			// Firing is only armed when no shot delay is pending.
			case KeyEvent.VK_Z     : if(firedelay==0) movefire=1;
									 break;
			// Each press aims the beam straight ahead: 0 degrees facing right, 180 facing left.
			case KeyEvent.VK_X     : if(gamestate==State.GAME) 
									 {
										 streamer=1;
										 if(myplayer.xdir>0) rangle=0;
										 else rangle=180;
									 }
									 break;
			case KeyEvent.VK_SPACE : setgamestate(gamestate);
									 break;
			// Q quits play to the game-over screen, or backs out of selection to the welcome
			// screen.
			case KeyEvent.VK_Q  : if(gamestate==State.GAME) gamestate=State.OVER;
								  if(gamestate==State.SELECT) gamestate=State.WELCOME;
								  break;
		}
		e.consume();
	}
	public void keyReleased(KeyEvent e) 
	{
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_LEFT  : moveleft=0;
									 break;
			case KeyEvent.VK_RIGHT : moveright=0;
									 break;
			case KeyEvent.VK_UP    : moveup=0;
						         	 break;
			case KeyEvent.VK_SPACE : moveup=0;
						    	     break;
			case KeyEvent.VK_DOWN  : movedown=0;
					    	   		 break;
			case KeyEvent.VK_Z     : movefire=0;
					    	   		 break;
			case KeyEvent.VK_X     : streamer=0;
									 break;
		}
	}
	public void keyTyped(KeyEvent e) {}
	/**
	 * Draws a 200x100 black box with a double yellow border in mid-screen, then centres buffer
	 * rows 25 pixels apart from y=220, so rows 0 to 2 fall inside the box.
	 */
	public void infobox(Graphics g)
	{
		g.setColor(Color.black);
		g.fillRect(220,190,200,100);
		g.setColor(Color.yellow);
		g.drawRect(220,190,200,100);
		g.drawRect(221,191,198,98);
		g.setFont(fb);
		fmetric=g.getFontMetrics(fb);
		g.setColor(Color.yellow);
		for(int i=0;i<line.length;i++)
		{
			g.drawString(line[i],(swidth-fmetric.stringWidth(line[i]))/2,220+(i*25));
		}
	}
	/**
	 * Centres the text across the 640-pixel width; the caller's colour is saved first so the black
	 * shadow does not change the main text's colour.
	 */
	public void ctext(Graphics g,Font myfont,String givenline,int liney,boolean shadow)
	{
		Color c=g.getColor();
		g.setFont(myfont);
		fmetric=g.getFontMetrics(myfont);
		if(shadow)
		{
			g.setColor(Color.black);
			g.drawString(givenline,2+(swidth-fmetric.stringWidth(givenline))/2,liney+2);
		}
		g.setColor(c);
		g.drawString(givenline,(swidth-fmetric.stringWidth(givenline))/2,liney);
	}
	/**
	 * Tests the player's position shifted by mx, my against collision layers 1 and 4 only, and
	 * returns true when neither is hit, meaning the player may move that way.
	 */
	public boolean dirclear(int mx,int my)
	{
		int chkx=myplayer.startx*32+myplayer.ox;
		int chky=myplayer.starty*32+myplayer.oy;
		boolean s=zone.hit(chkx+mx,chky+my,1);
		if(!s) s=zone.hit(chkx+mx,chky+my,4);
		if(s) return false;
		else return true;
	}
}
