/*
 * Shows a buy menu as two side-by-side panels, each with a price label over an icon. Panel one
 * holds the hand gun, machine gun, grenade and cold weapon; panel two holds the rifle, heavy
 * weapon and hp refill. The constructor fixes every position in scrolled-world coordinates, and
 * draw shifts them left by the scroll offset. touchIcon maps a touch to one item, charges the
 * score, upgrades the player through WeaponFactory and MyFrameRole, and starts a five-frame
 * highlight. calcFrame counts that highlight down, then clears it and reloads each icon for the
 * next level.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

/**
 * 武器选择框
 *
 */
public class WeaponCounter implements Sprite
{

	/**
	 * 是否点中第一枪
	 */
	private boolean gun1Touch = false;

	/**
	 * 是否点中第二枪
	 */
	private boolean gun2Touch = false;

	/**
	 * 是否点中第三枪
	 */
	private boolean gun3Touch = false;

	/**
	 * 是否点中第四枪
	 */
	private boolean gun4Touch = false;

	/**
	 * 是否点中冷兵器
	 */
	private boolean coldWeaponTouch = false;

	/**
	 * 是否点中hp
	 */
	private boolean hpTouch = false;

	/**
	 * 是否点中特殊手雷
	 */
	private boolean slTouch = false;


	/**
	 * 冷兵器
	 */
	private int coldWeapons[] = {0, R.drawable.hammer_0, R.drawable.sword_0};
	
	/**
	 * 手枪等级
	 */
	private int gun1Level[] = {0, R.drawable.hand_gun2_0,R.drawable.hand_gun3_0,R.drawable.hand_gun4_0};
	
	/**
	 * 冲锋枪等级
	 */
	private int gun2Level[] ={R.drawable.machine_gun_0,R.drawable.machine_gun2_0,
			R.drawable.machine_gun3_0,R.drawable.machine_gun4_0};

	
	/**
	 * 步枪等级
	 */
	private int gun3Level[] = {R.drawable.rifle1_0,R.drawable.rifle2_0,R.drawable.rifle3_0,R.drawable.rifle4_0};
	
	/**
	 * 重武器等级
	 */
	private int gun4Level[] = {R.drawable.flamethrower_0,R.drawable.laser_beam_0,R.drawable.saw_0,R.drawable.heavy_weapon4_0};
	
	/**
	 * 多少帧换一次武器图
	 */
	private int changePicCount = 0;


	/**
	 * Price label paint: size 20, centred on its x, gold, anti-aliased, with the font loaded from
	 * the app assets.
	 */
	private Paint  textPaint;


	/**
	 * 武器选择背景图
	 */
	private Bitmap weaponChooseBg;

	/**
	 * 第一把枪图标
	 */
	private Bitmap gun1WeaponIcon;



	/**
	 * 第二把枪图标
	 */
	private Bitmap gun2WeaponIcon;


	/**
	 * 第三把枪图标
	 */
	private Bitmap gun3WeaponIcon;


	/**
	 * 第四把枪图标
	 */
	private Bitmap gun4WeaponIcon;


	/**
	 * 冷兵器
	 */
	private Bitmap coldWeaponIcon;


	/**
	 * hp图标
	 */
	private Bitmap hpIcon;

	/**
	 * 手雷图标
	 */
	private Bitmap slIcon;

	/**
	 * Each item has a left and top edge for its icon and a price x; every top is beginTop + 50, so
	 * all items sit in one row.
	 */
	private int gun1Left;
	private int gun1Top;

	/**
	 * The price label is centred a third of the way into the icon, since textPaint centres text on
	 * its x.
	 */
	private int gun1PriceLeft;

	private int gun2Left;
	private int gun2Top;

	private int gun2PriceLeft;

	private int swordLeft;
	private int swordTop;

	private int swordPriceLeft;

	private int gun3Left;
	private int gun3Top;

	private int gun3PriceLeft;

	private int gun4Left;
	private int gun4Top;

	private int gun4PriceLeft;

	private int hpLeft;
	private int hpTop;

	private int hpPriceLeft;

	private int slLeft;
	private int slTop;

	private int slPriceLeft;

	/**
	 * 武器框的高度
	 */
	private int height;

	/**
	 * 第一个武器框的左坐标
	 */
	private int beginLeft;

	/**
	 * 第二个武器框的左坐标
	 */
	private int begin2Left;

	/**
	 * 武器框的上坐标
	 */
	public int beginTop;



	/**
	 * Paints an icon with the Constants.BT_SELECTED colour filter while its touch flag is set, so
	 * a just-bought item looks highlighted.
	 */
	private Paint bitmapPaint;


	/**
	 * Takes the new weapon actions, the cold weapon action and the hp refill when an item is
	 * bought.
	 */
	private MyFrameRole myRole;

	/**
	 * 第一把枪的等级
	 */
	private int gun1Index;

	/**
	 * 第二把枪的等级
	 */
	private int gun2Index;

	/**
	 * 第三把枪的等级
	 */
	private int gun3Index;

	/**
	 * 第四把枪的等级
	 */
	private int gun4Index;


	/**
	 * Shared game state: the score is read and reduced here, and the weapon levels and shakeType
	 * are raised here.
	 */
	private GameData gameData;

	/**
	 * 一个icon的高度
	 */
	private int weapon_height;



	/**
	 * 构造函数
	 * 
	 * @param bottom 武器框底部Y坐标
	 * @param left 武器框左边X坐标
	 * @param gameData 游戏数据
	 * @param myRole 玩家角色
	 */
	public WeaponCounter(int bottom, int left,GameData gameData,MyFrameRole myRole)
	{
		


		bitmapPaint = new Paint();
		ColorMatrixColorFilter BTFilter = new ColorMatrixColorFilter(Constants.BT_SELECTED);
		bitmapPaint.setColorFilter(BTFilter);


		// Maps a level that starts at 1 to an index into the level arrays, capped at the last
		// entry: with 4 entries, level 1 gives index 0 and level 5 or higher gives 3. A level of 0
		// would give -1.
		gun1Index = gameData.gun1Level > gun1Level.length? gun1Level.length - 1 :  gameData.gun1Level - 1;
		gun2Index = gameData.gun2Level > gun2Level.length? gun2Level.length - 1 :  gameData.gun2Level - 1;
		gun3Index = gameData.gun3Level > gun3Level.length? gun3Level.length - 1 :  gameData.gun3Level - 1;
		gun4Index = gameData.gun4Level > gun4Level.length? gun4Level.length - 1 :  gameData.gun4Level - 1;

		// The same background is drawn twice, once for each panel.
		weaponChooseBg = ResourceManager.getDrawableWithOutCache(R.drawable.weapon_choose_bg).getBitmap();


		gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();

		gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();


		//shakeType为2时冷兵器已到最高级
		if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			// The icon shows the next cold weapon, shakeType + 1. At the top type there is nothing
			// left to buy, so no icon is loaded and every later cold weapon step is skipped.
			coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType + 1]).getBitmap();
		}

		hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_1).getBitmap();
		
		slIcon = ResourceManager.getDrawableWithOutCache(R.drawable.sl0).getBitmap();

		// The row height for hit testing comes from the hand gun icon alone and is used for every
		// item.
		weapon_height = gun1WeaponIcon.getHeight();

		height = weaponChooseBg.getHeight();
		beginLeft = left ;
		// The panel hangs upward from the given bottom edge.
		beginTop = bottom - height ;
		// The second panel starts 20 px after the first one's right edge: with left 100 and a 400
		// px background, it starts at 520.
		begin2Left =  beginLeft + weaponChooseBg.getWidth() + 20;


		this.gameData = gameData;
		this.myRole = myRole;

		textPaint = new Paint();
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(0xff, 0xd7, 0));
		textPaint.setAntiAlias(true);
		
		// The font is read from the assets on each construction.
		Typeface tf = Typeface.createFromAsset(ResourceManager.resources.getAssets(), "fonts/antelope.ttf");
		textPaint.setTypeface(tf);

		// Panel one's items start 45 px in from its left edge and 50 px below its top, just under
		// the price row at beginTop + 40.
		gun1Left = beginLeft + 45;
		gun1Top = beginTop + 50;

		gun1PriceLeft =gun1Left + gun1WeaponIcon.getWidth() / 3;


		// Each item in panel one starts 20 px after the previous icon's right edge. These left
		// edges also serve as the right limits of the touch ranges in touchIcon.
		gun2Left = gun1Left + gun1WeaponIcon.getWidth() + 20;
		gun2Top = beginTop + 50;

		gun2PriceLeft =gun2Left + gun2WeaponIcon.getWidth() / 3;


		slLeft =  gun2Left + gun2WeaponIcon.getWidth() + 20;
		slTop = beginTop + 50;
		slPriceLeft =slLeft + slIcon.getWidth()  / 3;
		
		// The cold weapon's left edge is always set, since it ends the grenade's touch range even
		// when no cold weapon is offered.
		swordLeft =  slLeft + slIcon.getWidth() + 20;
		if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			swordPriceLeft = swordLeft + coldWeaponIcon.getWidth() / 3;
			swordTop = beginTop + 50;
		}

		gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();

		// Panel two uses 50 px margins and gaps instead of 20.
		gun3Left =  begin2Left + 50;
		gun3Top = beginTop + 50;

		gun3PriceLeft =  begin2Left + 50 + gun3WeaponIcon.getWidth() / 3;

		gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();

		gun4Left =  gun3Left + gun3WeaponIcon.getWidth() + 50;
		gun4Top = beginTop + 50;

		// The same as gun4Left + gun4 width / 3, written out from gun3's position.
		gun4PriceLeft = gun3Left + gun3WeaponIcon.getWidth()  + gun4WeaponIcon.getWidth() / 3 + 50;

		// hpLeft also closes the heavy weapon's touch range.
		hpLeft = gun4Left + gun4WeaponIcon.getWidth() + 50;

		hpPriceLeft =  gun4Left + gun4WeaponIcon.getWidth() + hpIcon.getWidth() / 3 + 50;
		hpTop = beginTop + 50;

	}


	/**
	 * Runs once per frame and drives the highlight that a purchase starts.
	 */
	@Override
	public void calcFrame() {



		//如果不为0
		if(changePicCount != 0) {

			// A purchase sets the count to 5, so the highlight lasts five frames and further
			// touches are ignored for that time.
			--changePicCount;
			
			//如果减到0
			if(changePicCount == 0) {
				
				// All flags are cleared at once, because only one purchase can happen per
				// countdown.
				gun1Touch = false;
				gun2Touch = false;
				gun3Touch = false;
				gun4Touch = false;
				coldWeaponTouch = false;
				hpTouch = false;
				slTouch = false;
				
				// Icons are reloaded from the indexes and shakeType that the purchase just raised,
				// so the menu now offers the next level.
				gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();
				gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();
				gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();
				gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();
				
				if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
					coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType +1]).getBitmap();
				}
				
				hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_1).getBitmap();
				
				slIcon = ResourceManager.getDrawableWithOutCache(R.drawable.sl0).getBitmap();
				
			}
		}

	}


	/**
	 * 按到了哪个武器菜单 购买成功返回true
	 * 
	 */
	public boolean touchIcon(float x, float y)
	{

		// Returns true only when a purchase succeeds. A failed purchase only plays the fail sound.
		boolean isChanged = false ;

		// Touches during the highlight countdown are dropped, which keeps one tap from buying
		// twice.
		if(this.changePicCount == 0) {

			// Only the vertical band of the icon row counts. The bounds are strict, so touches
			// exactly on an edge miss.
			if(y > gun1Top && y < gun1Top + weapon_height) {

				// Changes the screen x into the same scrolled coordinates the layout uses, the
				// counterpart of subtracting sxl in draw.
				x += Constants.screen_left_x;

				//枪
				if(x > gun1Left && x < gun2Left ) {

					// The price uses the index from before the upgrade, so the player pays for the
					// level being bought. addWeapon and changeActions also get that current level
					// before it is raised.
					if(gameData.score < Constants.GUN_PRICES[0][gun1Index]) {

						SoundManager.INSTANCE.playBuyFail();

					} else {
						
						//添加武器
						WeaponFactory.getInstance().addWeapon(Weapon.HAND_GUN_TYPE, gameData.gun1Level);
						
						myRole.changeActions(Weapon.HAND_GUN_TYPE, gameData.gun1Level);

						//积分减少
						gameData.score -= Constants.GUN_PRICES[0][gun1Index];
						
						this.gun1Touch = true;

						gameData.gun1Level++;

						// Recomputes the index from the raised level, so draw shows the next
						// price, capped at the last entry.
						gun1Index = gameData.gun1Level > gun1Level.length? gun1Level.length - 1 :  gameData.gun1Level - 1;

						this.changePicCount = 5;
						SoundManager.INSTANCE.playBuy();

						isChanged = true;
					}


					//冲锋枪
				}  else if(x > gun2Left && x < slLeft ) {

					if(gameData.score <  Constants.GUN_PRICES[1][gun2Index]) {

						SoundManager.INSTANCE.playBuyFail();

					} else {
						
						//添加武器
						WeaponFactory.getInstance().addWeapon(Weapon.MACHINE_GUN_TYPE, gameData.gun2Level);
						
						myRole.changeActions(Weapon.MACHINE_GUN_TYPE, gameData.gun2Level);

						//积分减少
						gameData.score -= Constants.GUN_PRICES[1][gun2Index];
						
						this.gun2Touch = true;

						gameData.gun2Level++;

						gun2Index = gameData.gun2Level > gun2Level.length? gun2Level.length - 1 :  gameData.gun2Level - 1;

						SoundManager.INSTANCE.playBuy();

						this.changePicCount = 5;

						isChanged = true;
					}
					//手雷
				}  else if(x > slLeft && x < swordLeft ) {

					// The grenade has a fixed price and is always added at level 1, with no level
					// change.
					if(gameData.score <  Constants.BOMB_PRICE) {

						SoundManager.INSTANCE.playBuyFail();

					} else {
						
						//积分减少
						gameData.score -= Constants.BOMB_PRICE;
						
						//添加武器
						WeaponFactory.getInstance().addWeapon(Weapon.SL, 1);
						
						myRole.changeActions(Weapon.SL, 1);

						this.slTouch = true;

						SoundManager.INSTANCE.playBuy();

						this.changePicCount = 5;

						isChanged = true;
					}

					//冷兵器
				} else if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD &&  x > swordLeft && x < swordLeft + coldWeaponIcon.getWidth() ) {

					// This is tried before the panel two ranges. When the top cold weapon type is
					// reached, a touch here falls through to the later ranges.
					if(gameData.score <   Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1] ) {

						SoundManager.INSTANCE.playBuyFail();

					} else {

						//积分减少
						gameData.score -=  Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1] ;
						
						// Raising shakeType changes the price shown and the icon loaded in
						// calcFrame. At the top type, the item stops being drawn and can no longer
						// be touched.
						gameData.shakeType ++;
						
						//切换动作
						myRole.coldWeaponAction(gameData.shakeType);

						this.coldWeaponTouch = true;

						SoundManager.INSTANCE.playBuy();

						this.changePicCount = 5;

						isChanged = true;
					}

					//步枪
				}  else if(x > gun3Left && x < gun4Left) {

					// The rifle and heavy weapon follow the same steps as the two panel one guns,
					// with GUN_PRICES rows 2 and 3.
					if(gameData.score <   Constants.GUN_PRICES[2][gun3Index] ) {

						SoundManager.INSTANCE.playBuyFail();

					} else {

						//添加武器
						WeaponFactory.getInstance().addWeapon(Weapon.RIFLE_TYPE, gameData.gun3Level);
						
						myRole.changeActions(Weapon.RIFLE_TYPE, gameData.gun3Level);

						//积分减少
						gameData.score -=  Constants.GUN_PRICES[2][gun3Index];
						
						this.gun3Touch = true;

						gameData.gun3Level++;

						gun3Index = gameData.gun3Level > gun3Level.length? gun3Level.length - 1 :  gameData.gun3Level - 1;

						SoundManager.INSTANCE.playBuy();

						this.changePicCount = 5;

						isChanged = true;
					}

					//重武器
				}  else if(x > gun4Left && x < hpLeft) {

					if(gameData.score <  Constants.GUN_PRICES[3][gun4Index]) {

						SoundManager.INSTANCE.playBuyFail();

					} else {

						//添加武器
						WeaponFactory.getInstance().addWeapon(Weapon.HEAVY_WEAPONS_TYPE, gameData.gun4Level);
						
						myRole.changeActions(Weapon.HEAVY_WEAPONS_TYPE, gameData.gun4Level);

						//积分减少
						gameData.score -= Constants.GUN_PRICES[3][gun4Index];
						
						this.gun4Touch = true;

						gameData.gun4Level++;

						gun4Index = gameData.gun4Level > gun4Level.length? gun4Level.length - 1 :  gameData.gun4Level - 1;

						SoundManager.INSTANCE.playBuy();

						this.changePicCount = 5;

						isChanged = true;
					}

					//hp
				}  else if( x > hpLeft && x < hpLeft + hpIcon.getWidth()) {


					// An hp refill sets both the saved hp and the live role's hp to
					// Constants.hpMax, whatever the hp was before.
					if(gameData.score <   Constants.HP_PRICE) {

						SoundManager.INSTANCE.playBuyFail();

					} else {

						gameData.hp = Constants.hpMax;
						
						myRole.hp = Constants.hpMax;

						this.hpTouch = true;

						// The current price is charged, then the static HP_PRICE rises by 20, so
						// each refill costs 20 more than the one before: 100, then 120, then 140.
						this.changePicCount = 5;

						//积分减少
						gameData.score -= Constants.HP_PRICE;

						//自增
						Constants.HP_PRICE += 20;

						SoundManager.INSTANCE.playAddHp();

						isChanged = true;
					}
				}



			}
		}






		// Stays false when the touch is outside the row, outside every range, during the
		// countdown, or when the score is too low.
		return isChanged;
	}



	/**
	 * 画武器选择框
	 */
	@Override
	public boolean draw(Canvas canvas, int sxl)
	{

		// sxl is the horizontal scroll offset; subtracting it keeps the menu fixed to the world.
		canvas.drawBitmap(weaponChooseBg, beginLeft - sxl, beginTop, null);
		canvas.drawBitmap(weaponChooseBg, begin2Left - sxl, beginTop, null);

		//第一把枪
		canvas.drawBitmap(gun1WeaponIcon, gun1Left - sxl, gun1Top, this.gun1Touch ? this.bitmapPaint : null);
		// Prices are read from the current indexes and Constants each frame, so a purchase changes
		// the label at once, including the raised hp price.
		canvas.drawText("$" + Constants.GUN_PRICES[0][gun1Index] , gun1PriceLeft - sxl, beginTop + 40, this.textPaint );

		//第二把枪
		canvas.drawText("$" + Constants.GUN_PRICES[1][gun2Index] , gun2PriceLeft - sxl, beginTop + 40, this.textPaint );
		canvas.drawBitmap(gun2WeaponIcon, gun2Left - sxl, gun2Top, this.gun2Touch ? this.bitmapPaint : null);

		//冷兵器
		if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD) {
			// Hidden once the top cold weapon type is reached, matching the guards in the
			// constructor and touchIcon.
			canvas.drawText("$" + Constants.COLD_WEAPON_PRICES[gameData.shakeType + 1] , swordPriceLeft - sxl, beginTop + 40, this.textPaint );
			canvas.drawBitmap(coldWeaponIcon, swordLeft - sxl, swordTop, this.coldWeaponTouch ? this.bitmapPaint : null);
		}

	
		canvas.drawText("$" + Constants.BOMB_PRICE , slPriceLeft - sxl, beginTop + 40, this.textPaint );
		canvas.drawBitmap(slIcon, slLeft - sxl, slTop, this.slTouch ? this.bitmapPaint : null);
		
		canvas.drawText("$" + Constants.HP_PRICE , hpPriceLeft - sxl, beginTop + 40, this.textPaint );
		canvas.drawBitmap(hpIcon, hpLeft - sxl, hpTop, this.hpTouch ? this.bitmapPaint : null);

		canvas.drawText("$" + Constants.GUN_PRICES[2][gun3Index] , gun3PriceLeft - sxl, beginTop + 40, this.textPaint );
		canvas.drawBitmap(gun3WeaponIcon, gun3Left - sxl, gun3Top, this.gun3Touch ? this.bitmapPaint : null);

		canvas.drawText("$" + Constants.GUN_PRICES[3][gun4Index] , gun4PriceLeft - sxl, beginTop + 40, this.textPaint );
		canvas.drawBitmap(gun4WeaponIcon, gun4Left - sxl, gun4Top, this.gun4Touch ? this.bitmapPaint : null);

		// Always returns false.
		return false;

	}

	/**
	 * Drops references to some of the bitmaps.
	 */
	public void destroy() {
		
		weaponChooseBg = null;

		gun1WeaponIcon = null;

		gun2WeaponIcon = null;

		coldWeaponIcon = null;

		hpIcon = null;
		
	}





}
