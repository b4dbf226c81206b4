/*
 * Moves the player around the board one cell per hop and detects deaths on roads, train tracks and
 * water. hop() picks a target cell and a peak point, then starts a tween that moves the sprite
 * through the peak while the shadow slides straight along the ground. tweenCallback settles the
 * landing: it rides logs, catches splashes and vehicle hits, and picks up coins. While riding a
 * log or a vehicle, update() drifts the player at that vehicle's speed and tracks which cell it
 * has drifted into. The busy flag blocks new hops until the current tween has finished.
 */
package com.garbetia.crossy.blocks.lane;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.b.Vector2Accessor;

public final class Player extends Entity {
	/**
	 * The owner of the player receives these events. onAdvance fires only the first time each new
	 * row is reached.
	 */
	public interface MoveListener {
		void onDeath();
		void onAdvance();
		void onCoin();
	}
//=======================================================================================
	private final float jumpHeight = .2f;
//=======================================================================================
	public static final int left = 0;
	public static final int top = 1;
	public static final int right = 2;
	public static final int down = 3;
//=======================================================================================
	private boolean visible;
	/**
	 * The ground point under the player. The shadow is drawn here, and during a hop it moves in a
	 * straight line while position follows the arc.
	 */
	private Vector2 center = new Vector2();
	/**
	 * The waypoint the hop tween passes through. Its offset from the start point sets the height
	 * of the hop's arc.
	 */
	private Vector2 peak = new Vector2();
	private int direction;
	private float stepHeight; // used to limit backward hops
	GameAssets assets = GameAssets.instance;
	private TextureAtlas.AtlasSprite shadow; // drawn beneath the player while visible
	/**
	 * Holds the highest row the player has reached so far. It starts at the base lane, so
	 * onAdvance is not triggered by hopping back and forth across rows already visited.
	 */
	private int hopCount = World.baseLane;
	Board.BoardListener animator;
	public MoveListener listener;
	private Board board;
	public Lane currentRow;
	public Cell currentCell;
	private Cell nextCell;
	Lane nextRow;
	Vector2 target = new Vector2();
	/**
	 * The vehicle the player is moving with. This is a log it stands on in water, or the car or
	 * train that hit it. It is read whenever moving is true.
	 */
	public Vehicle log;
	public boolean moving;
	/**
	 * Once set, this stops drift-to-death checks and all later collision checks from firing again.
	 */
	private boolean stopped;
	boolean jumping; // used with water terrain, indicates jump to log (as opposed to dropping in water)
	public boolean busy; // true if action is in progress, like tween
	private int skin = GameState.getInstance().currentCharacter;
//=======================================================================================
	public Player(Board board, float stepHeight) {
		super(GameAssets.instance.characterBodies[GameState.getInstance().currentCharacter][top]);
		this.board = board;
		this.stepHeight = stepHeight;
		currentRow = board.rows.get(World.baseLane);
		currentRow.addActor(this);
		// Column 17 lies in the middle of the columns that isRefused allows, which are 11 to 23.
		currentCell = currentRow.cells.get(17);
		direction = top;
		setPosition(currentCell.position);
		busy = false;
		shadow = new TextureAtlas.AtlasSprite(GameAssets.instance.shadows[skin]);
		center.set(position);
		visible = true;
		currentRow.sortActors();
	}
//=======================================================================================
	private void resetTarget() {
		// Makes the target the current position, so the tween becomes an in-place bump that rises
		// jumpHeight and comes back down.
		target.set(position);
		peak.set(position.x, position.y + jumpHeight);
	}
//=======================================================================================
	/** Returns true if the hop into the cell is refused and the player stays in place. */
	private static boolean isRefused(Lane lane, Cell cell) {
		// Blocked cells stop the player only on grass lanes. On other lane types a blocked cell
		// can still be entered, and collisions decide what happens instead.
		if (lane.isBlocked(cell)) {
			if (lane.type.equals(Lane.LaneType.Grass)) {
				return true;
			}
		}
		else {
			// Empty cells are playable only from column 11 to column 23. Cells outside that range
			// are refused.
			if (cell.column >= 24 || cell.column <= 10) {
				return true;
			}
		}
		return false;
	}
//=======================================================================================
	@Override
	public final void update(float delta, int row) {
		super.update(delta, row);
		// The shadow follows center and not position, so it stays on the ground line while the
		// sprite arcs upward.
		shadow.setPosition(center.x - shadow.getWidth() / 2.0f, center.y - shadow.getHeight() / 2.0f);
		if (!busy) {
			// Riding: position drifts by speed times delta. For example, at speed 2 and delta
			// 0.016 it moves 0.032 per frame.
			if (moving) {
				if (log.movingRight) {
					setX(position.x + log.speed * delta);
					if (!stopped) {
						nextCell = board.cellRight(currentCell);
						// The next cell becomes current once the player is within .775 of its
						// center. For example, with the next cell at x=5.0, a position of 4.3 is
						// past 4.225, so the player switches cells.
						if (nextCell.position.x - .775f < position.x) {
							currentCell = nextCell;
							// now check for board end
							if (currentCell.column > 23) {
								listener.onDeath();
								stopped = true;
								animator.onGameOver();
								assets.woodSound.play();
							}
						}
					}
				}
				else {
					setX(position.x - log.speed * delta);
					if (!stopped) {
						nextCell = board.cellLeft(currentCell);
						if (nextCell.position.x + .775f > position.x) {
							currentCell = nextCell;
							if (currentCell.column < 11) {
								listener.onDeath();
								animator.onGameOver();
								assets.woodSound.play();
								stopped = true;
							}
						}
					}
				}
				center.set(position);
			}
			if (!stopped) {
				if (currentRow.type.equals(Lane.LaneType.Road)) {
					// This is a collision while standing still. The sprite is swapped for a
					// flattened frame that depends on direction and on whether the lane clips to
					// the right.
					if (((RoadBlock) currentRow).findEntityAt(currentCell) != null) {
						currentRow.removeActor(this);
						switch (direction) {
						case left:
							if (currentRow.clipRight) {
								sprite = assets.characterFrames[skin][5];
							}
							else {
								sprite = assets.characterFrames[skin][4];
							}
							break;
						case top:
							sprite = assets.characterFrames[skin][1];
							break;
						case right:
							if (currentRow.clipRight) {
								sprite = assets.characterFrames[skin][3];
							}
							else {
								sprite = assets.characterFrames[skin][6];
							}
							break;
						case down:
							sprite = assets.characterFrames[skin][2];
							break;
						}
						// Removing the player and then inserting it moves it to the front of the
						// lane's actor list.
						currentRow.insertActorFirst(this);
						listener.onDeath();
						stopped = true;
						visible = false;
						assets.collideSound.play();
					}
				}
				if (currentRow.type.equals(Lane.LaneType.TrainTrack)) {
					Entity e = ((TrainTrackBlock) currentRow).findEntityAt(currentCell);
					if (e != null) {
						currentRow.removeActor(this);
						sprite = assets.characterFrames[skin][top];
						currentRow.insertActorFirst(this);
						listener.onDeath();
						stopped = true;
						visible = false;
						// The player takes the train as its vehicle, so from the next frame the
						// riding branch carries it along with the train.
						log = (Vehicle) e;
						moving = true;
						assets.collideSound.play();
					}
				}
			}
		}
		else {
			// During a hop, only sideways hops on roads are checked for collisions. Hops up or
			// down are resolved in tweenCallback.
			if (!stopped) {
				if (currentRow.type.equals(Lane.LaneType.Road)) {
					if (((RoadBlock) currentRow).findEntityAt(currentCell) != null) {
						switch (direction) {
						case left:
							if (currentRow.clipRight) {
								sprite = assets.characterFrames[skin][5];
							}
							else {
								sprite = assets.characterFrames[skin][4];
							}
							currentRow.removeActor(this);
							currentRow.insertActorFirst(this);
							listener.onDeath();
							stopped = true;
							visible = false;
							break;
						case right:
							if (currentRow.clipRight) {
								sprite = assets.characterFrames[skin][3];
							}
							else {
								sprite = assets.characterFrames[skin][6];
							}
							currentRow.removeActor(this);
							currentRow.insertActorFirst(this);
							listener.onDeath();
							stopped = true;
							visible = false;
							break;
						}
					}
				}
			}
		}
	}
//=======================================================================================
	public final void hop(int direction, float limit) {
		// Each branch below sets peak and target and decides whether to animate. A false flag
		// skips the tween entirely.
		if (busy) return;
		boolean flag;
		sprite.setScale(1.0f);
		this.direction = direction;
		switch (direction) {
		case top:
			moving = false;
			Cell cell = board.cellAbove(currentCell);
			// cell.row is an absolute row number, and subtracting rowsPassed turns it into an
			// index into board.rows.
			nextRow = board.rows.get(cell.row - board.rowsPassed);
			// entering another lane
			if (isRefused(nextRow, cell)) {
				flag = true;
				if (currentRow.type != Lane.LaneType.Water) {
					resetTarget();
				}
				else {
					// On water, a refused hop keeps the player riding its log without starting a
					// tween.
					moving = true;
					flag = false;
				}
			}
			else {
				// For example, with hopCount 5, reaching row 6 scores and sets hopCount to 6.
				// Coming back to row 6 later does not score again.
				if (hopCount < cell.row) {
					listener.onAdvance();
					hopCount++;
				}
				flag = false;
				currentRow.removeActor(this);
				currentRow = nextRow;
				currentRow.addActor(this);
				currentCell = cell;
				if (currentRow.type.equals(Lane.LaneType.Water)) {
					Entity log = ((WaterBlock) currentRow).findEntityAt(currentCell);
					if (log instanceof Vehicle) {
						Vehicle v = (Vehicle) log;
						float pos_x;
						// A result of 0 means the log has no free spot near that x. The hop then
						// aims at the cell center instead, and tweenCallback will report a splash
						// unless an Occupant is there.
						pos_x = v.cellCenterNear(currentCell.position.x);
						if (pos_x != 0.0f) {
							peak.set(pos_x - 0.1f, cell.position.y + .1f);
							target.set(pos_x, currentCell.position.y);
							jumping = true;
							this.log = v;
							flag = true;
						}
						else {
							flag = false;
						}
					}
					else {
						flag = false;
					}
				}
				if (!flag) {
					peak.set(position.x, cell.position.y + .1f);
					target.set(currentCell.position);
				}
				flag = true;
			}
			break;
		case down:
			flag = false;
			moving = false;
			// A backward hop is allowed only while the cell below stays above limit. Otherwise the
			// player has fallen too far behind, onFallBehind is called, and no hop animates.
			if (currentCell.position.y + stepHeight - Lane.laneHeight > limit) {
				cell = board.cellBelow(currentCell);
				nextRow = board.rows.get(cell.row - board.rowsPassed);
				if (isRefused(nextRow, cell)) {
					flag = true;
					if (currentRow.type != Lane.LaneType.Water) {
						resetTarget();
					}
					else {
						moving = true;
						flag = false;
					}
				}
				else {
					currentRow.removeActor(this);
					currentRow = nextRow;
					currentCell = cell;
					if (currentRow.type == Lane.LaneType.Water) {
						Entity log = ((WaterBlock) currentRow).findEntityAt(currentCell);
						if (log instanceof Vehicle) {
							Vehicle v = (Vehicle) log;
							float pos_x;
							pos_x = v.cellCenterNear(currentCell.position.x);
							if (pos_x != 0.0f) {
								peak.set(pos_x - 0.1f, position.y + .05f);
								target.set(pos_x, currentCell.position.y);
								jumping = true;
								this.log = v;
								flag = true;
							}
							else {
								flag = false;
							}
						}
						else {
							flag = false;
						}
					}
					// On a road the player is put at the front of the actor list. Other lanes add
					// it to the end.
					if (currentRow.type == Lane.LaneType.Road) {
						currentRow.insertActorFirst(this);
					}
					else {
						currentRow.addActor(this);
					}
					if (!flag) {
						peak.set(position.x - 0.1f, position.y - .05f);
						target.set(currentCell.position);
					}
					flag = true;
				}
			}
			else {
				// No tween runs here because flag is false.
				flag = false;
				animator.onFallBehind();
			}
			break;

		case left:
			flag = true;
			cell = currentRow.cells.get(currentCell.column - 1);
			if (isRefused(currentRow, cell)) {
				resetTarget();
			}
			else {
				if (currentRow.type.equals(Lane.LaneType.Water) && moving) {
					// While riding a log, the sideways hop aims for a log cell about one lane
					// height away, so it lands on the log rather than on a board cell.
					float pos_x = log.cellCenterBefore(position.x - Lane.laneHeight);
					if (pos_x != 0.0f) {
						if (log.movingRight) {
							// This adds a lead equal to the distance the log travels during the
							// 0.2 second tween. For example, at speed 2 the lead is 0.4 in the
							// log's direction.
							pos_x += log.speed * 0.2f;
						}
						else {
							pos_x -= log.speed * 0.2f;
						}
						peak.set(position.x + (pos_x - position.x) / 2.0f, position.y + .15f);
						target.set(pos_x, currentCell.position.y);
						jumping = true;
					}
					else {
						jumping = false;
						float pos_cx;
						if (log.movingRight) {
							pos_cx = log.speed * 0.2f - Lane.laneHeight;
						}
						else {
							// With no log cell to land on, the hop moves one lane height sideways
							// plus the log drift, and jumping stays false. tweenCallback then
							// checks the water at the landing point.
							pos_cx = -0.2f * log.speed - Lane.laneHeight;
						}
						peak.set(position.x + (pos_cx) / 2.0f, position.y + .15f);
						target.set(position.x + (pos_cx), currentCell.position.y);
					}
				}
				else {
					flag = false;
					currentCell = cell;
				}
				if (!flag) {
					// An ordinary sideways step to the neighbouring cell. The peak sits .775
					// toward that cell and .15 up.
					peak.set(position.x - .775f, position.y + .15f);
					target.set(currentCell.position);
				}
			}
			// The scroll target is the hop's end x, even when the hop was refused and ends where
			// it started.
			if (animator != null) {
				animator.onScroll(target.x);
			}
			moving = false;
			flag = true;
			break;
		case right:
			flag = true;
			cell = board.cellRight(currentCell);
			if (isRefused(currentRow, cell)) {
				resetTarget();
			}
			else {
				if (currentRow.type.equals(Lane.LaneType.Water) && moving) {
					float pos_x = log.cellCenterBefore(position.x + Lane.laneHeight);
					if (pos_x != 0.0f) {
						if (log.movingRight) {
							pos_x += log.speed * 0.2f;
						}
						else {
							pos_x -= log.speed * 0.2f;
						}
						peak.set(position.x + (pos_x - position.x) / 2.0f, position.y + .15f);
						target.set(pos_x, currentCell.position.y);
						jumping = true;
					}
					else {
						float pos_cx;
						jumping = false;
						if (log.movingRight) {
							pos_cx = log.speed * 0.2f + Lane.laneHeight;
						}
						else {
							pos_cx = -0.2f * log.speed + Lane.laneHeight;
						}
						peak.set(position.x + (pos_cx) / 2.0f, position.y + .15f);
						target.set(position.x + (pos_cx), currentCell.position.y);
					}
				}
				else {
					flag = false;
					currentCell = cell;
				}
				if (!flag) {
					peak.set(position.x + .775f, position.y + .15f);
					target.set(currentCell.position);
				}
			}
			if (animator != null)
				animator.onScroll(target.x);
			moving = false;
			flag = true;
			break;
		default:
			flag = true;
			break;
		}
		// The sprite turns to face the new direction even when no hop animates, and update(0, 0)
		// re-centers it at once.
		sprite = assets.characterBodies[skin][direction];
		super.update(0.0f, 0);
		if (!flag) {
			return;
		}
		busy = true;
		// The sequence first fixes position at its current value, then tweens center and position
		// in parallel over 0.2 seconds, both to target. Only position passes through the peak
		// waypoint.
		Timeline timeline = Timeline.createSequence().push(Tween.set(position, Vector2Accessor.POS_XY).target(position.x, position.y)).beginParallel().push(Tween.to(center, Vector2Accessor.POS_XY, 0.2f).target(target.x, target.y));
		Tween jump = Tween.to(position, Vector2Accessor.POS_XY, 0.2f).target(target.x, target.y);
		// the hop passes through the peak as a waypoint
		jump.waypoint(peak.x, peak.y);
		jump.ease(Linear.INOUT);
		BaseTween main = timeline.push(jump).end();
		main.setCallback(tweenCallback);
		main.start(assets.tweenManager);
	}
	/**
	 * This runs when the hop tween finishes. It clears busy and resolves the landing cell. The
	 * local flag decides whether the jump sound plays, and any outcome with its own sound clears
	 * it.
	 */
	TweenCallback tweenCallback = new TweenCallback() {
		@Override
		public final void onEvent(int type, BaseTween<?> timeline) {
			busy = false;
			boolean flag = true;
			switch (currentRow.type) {
			case Water:
				// A hop aimed at a log ends by riding it. The next update() starts the drift.
				if (jumping) {
					moving = true;
					jumping = false;
				}
				else {
					Entity e = ((WaterBlock) currentRow).findEntityAt(currentCell);
					// Landing on water where no Occupant stands means drowning. The player is
					// taken out of the lane and a splash actor takes its place.
					if (!(e instanceof Occupant)) {
						currentRow.removeActor(Player.this);
						currentRow.addActor(new WaterSplash(currentCell));
						listener.onDeath();
						stopped = true;
						visible = false;
						assets.waterJumpSound.play();
						flag = false;
					}
				}
				break;
			case Road:
				if (!stopped) {
					// Hopping into a vehicle kills the player, who then rides along with that
					// vehicle.
					Entity e = ((RoadBlock) currentRow).findEntityAt(currentCell);
					if (!(e instanceof Vehicle)) {
						break;
					}
					else {
						if (listener != null) {
							listener.onDeath();
							stopped = true;
							visible = false;
							sprite = assets.characterFrames[skin][0];
						}
						log = (Vehicle) e;
						moving = true;
						// keep the player within the vehicle's length
						if (position.x < log.position.x - log.getLength() / 2.0f + 1) {
							setX(log.position.x - log.getLength() / 2.0f + 1);
						}
						if (position.x > log.position.x + log.getLength() / 2.0f - 1) {
							setX(log.position.x + log.getLength() / 2.0f - 1);
						}
						assets.stickSound.play();
					}
				}
				flag = false;
				break;
			case TrainTrack:
				Entity e = ((TrainTrackBlock) currentRow).findEntityAt(currentCell);
				if (!(e instanceof Vehicle)) {
					break;
				}
				else {
					if (listener != null) {
						listener.onDeath();
						stopped = true;
						visible = false;
						sprite = assets.characterFrames[skin][0];
					}
					assets.stickSound.play();
					log = (Vehicle) e;
					moving = true;
				}
				flag = false;
				break;
			case Grass:
				break;
			default:
				flag = false;
			}
			// A coin is collected only when it is visible and sits on exactly this cell. Its sound
			// replaces the jump sound.
			if (currentRow.hasCoin && !currentRow.coin.hidden && currentRow.coin.target == currentCell) {
				currentRow.coin.hidden = true;
				currentRow.hasCoin = false;
				listener.onCoin();
				assets.coinSound.play();
				flag = false;
			}
			// Only landings on grass or quiet water landings, with no coin collected, leave flag
			// true.
			if (flag) {
				assets.jumpSound.play(); // jump sound
			}
		}
	};
	// =======================================================================================
	@Override
	public final void draw(SpriteBatch batch) {
		if (visible) {
			// The shadow is drawn first so it sits under the sprite. After a crash only the shadow
			// is hidden; the sprite is still drawn.
			shadow.draw(batch);
		}
		super.draw(batch);
	}
	// =======================================================================================
}
