/*
 * Builds and drives a two-wheeled Box2D monster truck. The parts are a box chassis and two sensor
 * suspension blocks on prismatic joints set 60 degrees from horizontal. Each block carries a wheel
 * on a revolute motor joint, and a larger sensor guard circle sits around each wheel. Both
 * constructors register the rig as the world's contact listener, build the bodies from pixel
 * coordinates divided by pixelsPerMeter, then load sprites from SpriteAssets. drive and
 * applyPropulsion turn input into motor speed and forces, and updateSprites copies body poses into
 * sprites and retunes the suspension motors. Contact callbacks count touches and send crushed
 * bodies to the LevelWorld given to setCrushHandler.
 */
package com.sollarel.monster.truck.lite.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import com.sollarel.monster.truck.lite.SpriteAssets;

import java.util.ArrayList;

public final class TruckRig implements ContactListener {
	/**
	 * Throttle gained per drive call while a direction is held; coasting removes three times this
	 * per call.
	 */
	private float throttleRate = 0.195f;
	private float rearWheelDensity = 0.1f;
	private float baseRadius = 26.75f;
	private float frameAngularDamping = 15;
	private float frontWheelDensity = .5f;
	private float wheelRestitution = 0.f;
	private int leftGuardContacts = 0;
	/**
	 * Downward wheel speed in metres per second that a wheel must exceed to crush; only y
	 * velocities below -1.5 count.
	 */
	private final float crushSpeed = -1.5f;	
	private int frameContacts = 0;
	private int rightGuardContacts = 0;

	private float startX = 100;
	private float startY = 200;
	private float throttle = 0;
	
	/**
	 * Indexed by skinIndex, so the truck skin index must be 0, 1 or 2 here and in torqueScales.
	 */
	private final float[] maxThrottles = { 8f, 8.2f, 8.4f };
	/**
	 * Feeds applyPropulsion's multiplier 0.4 * scale + 0.8, giving 0.8, 0.84 or 0.88 for skins 0
	 * to 2.
	 */
	private float[] torqueScales = {0, 0.1f, 0.2f};
	private World world;
	public Body chassis;
	private Body leftSuspension;
	private Body rightSuspension;
	private Body rearWheel;
	private Body frontWheel;
	private Body rightWheelGuard;
	private Body leftWheelGuard;
	private PrismaticJoint leftSuspensionJoint;
	private PrismaticJoint rightSuspensionJoint;
	private RevoluteJoint frontMotorJoint;
	public RevoluteJoint rearMotorJoint;
	/**
	 * Divides every pixel coordinate and radius given to createWheel and createBox; updateSprites
	 * multiplies body positions by it to get sprite pixels.
	 */
	private float pixelsPerMeter = 40f;
	public ArrayList<Body> extraBodies = new ArrayList<Body>();
	private Body groundBody;
	private int skinIndex;
	private int wheelSkinIndex;
	public Sprite frameSprite;
	private Sprite frontWheelSprite;
	private Sprite frontWheelAltSprite;
	private Sprite rearWheelSprite;
	private Sprite rearWheelAltSprite;
	/**
	 * These three stay 0 unless the three-argument constructor sets them, so they only widen the
	 * rig and enlarge the wheels there.
	 */
	private float spawnOffsetX;
	private float spawnOffsetY;
	private float wheelRadius;
	
	private SpriteAssets assets = SpriteAssets.getInstance();

	/**
	 * Spawn offsets and extra wheel radius keep their zero defaults here, so build uses the base
	 * geometry with 26.75-pixel wheels.
	 */
	public TruckRig(World world, float spawnX, float spawnY, Body groundBody, int skinIndex, int wheelSkinIndex) {
		
		this.groundBody = groundBody;
		this.world = world;
		// A Box2D world holds one contact listener, so this replaces any listener set earlier.
		this.world.setContactListener(this);
		startX = spawnX;
		startY = spawnY;
		build(startX, startY);
		applySkins(skinIndex, wheelSkinIndex);
	}

	/**
	 * Each wheel gets its own Sprite copy, so front and rear can hold different positions and
	 * rotations. The indexes must be valid for the SpriteAssets arrays.
	 */
	private void applySkins(int truckSkinIndex, int wheelSkinIndex) {
		skinIndex = truckSkinIndex;
		this.wheelSkinIndex = wheelSkinIndex;
		frameSprite = new Sprite(assets.trucks[skinIndex]);
		Sprite wheelSprite = assets.wheels[this.wheelSkinIndex];
		Sprite wheelShadowSprite = assets.wheelShadows[this.wheelSkinIndex];
		rearWheelAltSprite = new Sprite(wheelShadowSprite);
		rearWheelSprite = new Sprite(wheelSprite);
		frontWheelAltSprite = new Sprite(wheelShadowSprite);
		frontWheelSprite = new Sprite(wheelSprite);
		
		frameSprite.setScale(.5f);
		rearWheelAltSprite.setScale(.5f);
		rearWheelSprite.setScale(.5f);
		frontWheelAltSprite.setScale(.5f);
		frontWheelSprite.setScale(.5f);
	}

	/**
	 * Uses a fixed spawn height of 200 and skin 0. Offsets and radius are set before build because
	 * build reads them: wheel centres land at spawnX ± 64.5 and y 150 px, with a 41.75-pixel
	 * radius.
	 */
	public TruckRig(World world, float spawnX, Body groundBody) {
		this.groundBody = groundBody;
		this.world = world;
		this.world.setContactListener(this);
		startX = spawnX;
		startY = 200;
		this.spawnOffsetX = 20;
		this.spawnOffsetY = 20;
		this.wheelRadius = 15;
		build(startX, startY);
		applySkins(0, 0);
	}

	public void setFrameSprite(Sprite frameSprite) {
		this.frameSprite = frameSprite;
		this.frameSprite.setScale(.5f);
	}

	/**
	 * Front and rear then share one Sprite object, so a position or rotation set for one wheel
	 * holds for both until set again.
	 */
	public void setWheelSprites(Sprite wheelSprite) {
		frontWheelSprite = wheelSprite;
		frontWheelSprite.setScale(.5f);
		rearWheelSprite = wheelSprite;
		rearWheelSprite.setScale(.5f);
	}

	/**
	 * Same sharing as setWheelSprites: both wheels use the one shadow Sprite passed in.
	 */
	public void setWheelAltSprites(Sprite wheelAltSprite) {
		frontWheelAltSprite = wheelAltSprite;
		frontWheelAltSprite.setScale(.5f);
		rearWheelAltSprite = wheelAltSprite;
		rearWheelAltSprite.setScale(.5f);
	}

	/**
	 * Rotates pt by rot radians about the origin and returns a new vector. For example, (5, -5) at
	 * pi/2 gives (5, 5).
	 */
	private static Vector2 rotateVector(Vector2 pt, float rot) {
		Vector2 pivot = new Vector2(0f, 0f);
		double cs = Math.cos(rot);
		double sn = Math.sin(rot);
		Vector2 out = new Vector2();
		pt.x += -pivot.x;
		pt.y += -pivot.y;
		out.x = (float) (pt.x * cs - pt.y * sn);
		out.y = (float) (pt.x * sn + pt.y * cs);
		out.x += pivot.x;
		out.y += pivot.y;
		return out;
	}

	/**
	 * Removes the crushable only if its user data is the string "Crushable" and the crusher is the
	 * chassis, or a wheel falling faster than crushSpeed. A wheel at y velocity -2 crushes, while
	 * one at -1 does not; the guard circles never crush.
	 */
	private void checkCrush(Body crushable, Body crusher) {
		if (crushable.getUserData() instanceof String) {
			if (crushable.getUserData().equals("Crushable")) {
				if ((crusher == frontWheel && frontWheel
						.getLinearVelocity().y < crushSpeed)
						|| (crusher == rearWheel && rearWheel
								.getLinearVelocity().y < crushSpeed)
						|| crusher == chassis) {
					// crushHandler must be set before any crush contact occurs. The body is handed
					// over instead of being destroyed here because Box2D forbids destroying bodies
					// inside contact callbacks.
					crushHandler.scheduleRemoval(crushable);
				}
			}
		}
		
	}

	/**
	 * Pushes the two wheels with equal and opposite forces along the chassis' vertical axis, which
	 * tips the truck. Level chassis, skin 0, direction 1: (0,1) becomes (0,-1.2), then (0,-0.96).
	 * The factor is 11 * (-0.48 - 0.6 * 0.96) = -11.616, so the front is pushed by (0, 11.15) and
	 * the rear by (0, -11.15).
	 */
	public void applyPropulsion(float direction) {
		Vector2 force = rotateVector(new Vector2(0, 1f), chassis.getAngle())
				.nor();
		force.scl(-1.2f);
		force.scl(.4f * torqueScales[skinIndex] - 0.2f + 1f);
		// force.y here is the already scaled value, so the multiplier shrinks as the chassis tilts
		// and the vertical part drops.
		force.scl(11f * ((-.48f + .6f * -Math.abs(force.y)) * direction));
		Vector2 force2 = force.cpy().scl(-1);
		frontWheel.applyForce(force, frontWheel.getWorldCenter(), true);
		rearWheel.applyForce(force2, rearWheel.getWorldCenter(), true);
		
	}


	@Override
	public void beginContact(Contact contact) {

		// Each contact counts toward only the first matching part, in the order right guard, left
		// guard, chassis. It counts only when the other side is the ground or a "Crushable" body.
		if (contact.getFixtureA().getBody() == rightWheelGuard
				|| contact.getFixtureB().getBody() == rightWheelGuard) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if (bodyA == groundBody || bodyB == groundBody) {
				rightGuardContacts++;
			} else if ((bodyA.getUserData() instanceof String && bodyA
					.getUserData().equals("Crushable"))
					|| (bodyB.getUserData() instanceof String && bodyB
							.getUserData().equals("Crushable"))) {
				rightGuardContacts++;
			}
		} else if (contact.getFixtureA().getBody() == leftWheelGuard
				|| contact.getFixtureB().getBody() == leftWheelGuard) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if ((bodyA == groundBody || bodyB == groundBody)) {
				leftGuardContacts++;
			} else if ((bodyA.getUserData() instanceof String && bodyA
					.getUserData().equals("Crushable"))
					|| (bodyB.getUserData() instanceof String && bodyB
							.getUserData().equals("Crushable"))) {
				leftGuardContacts++;
			}
		} else if (contact.getFixtureA().getBody() == chassis
				|| contact.getFixtureB().getBody() == chassis) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if (bodyA == groundBody || bodyB == groundBody) {
				frameContacts++;
			} else if ((bodyA.getUserData() instanceof String && bodyA
					.getUserData().equals("Crushable"))
					|| (bodyB.getUserData() instanceof String && bodyB
							.getUserData().equals("Crushable"))) {
				frameContacts++;
			}
		}

		// Checked in both orders because either fixture can hold the crushable body.
		checkCrush(contact.getFixtureA().getBody(), contact.getFixtureB()
				.getBody());
		checkCrush(contact.getFixtureB().getBody(), contact.getFixtureA()
				.getBody());
	}

	@Override
	public void endContact(Contact contact) {
		// Undoes the guard counts from beginContact under the same ground or crushable test.
		if (contact.getFixtureA().getBody() == rightWheelGuard
				|| contact.getFixtureB().getBody() == rightWheelGuard) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if (bodyA == groundBody || bodyB == groundBody) {
				rightGuardContacts--;
			} else if ((bodyA.getUserData() instanceof String && bodyA
					.getUserData().equals("Crushable"))
					|| (bodyB.getUserData() instanceof String && bodyB
							.getUserData().equals("Crushable"))) {
				rightGuardContacts--;
			}
		}
		if (contact.getFixtureA().getBody() == leftWheelGuard
				|| contact.getFixtureB().getBody() == leftWheelGuard) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if (bodyA == groundBody || bodyB == groundBody) {
				leftGuardContacts--;
			} else if ((bodyA.getUserData() instanceof String && bodyA
					.getUserData().equals("Crushable"))
					|| (bodyB.getUserData() instanceof String && bodyB
							.getUserData().equals("Crushable"))) {
				leftGuardContacts--;
			}
		}
	}

	/**
	 * Motors keep their enabled state, so an enabled motor at speed 0 with torque up to 25 holds
	 * the wheels like a brake.
	 */
	public void stopMotors() {
		frontMotorJoint.setMotorSpeed(0f);
		rearMotorJoint.setMotorSpeed(0f);
	}

	/**
	 * Reads the sprite rotation set by updateSprites, so the result is only current after that
	 * call. Example: -200 becomes 160, which is upside down; 40 is not. Only one 360-degree shift
	 * is applied.
	 */
	public boolean isUpsideDown() {
		float rot = frameSprite.getRotation();
		if (rot > 360)
			rot -= 360;
		else if (rot < 0)
			rot += 360;
		if (rot > 125 && rot < 255)
			return true;
		return false;
	}

	public float getX() {
		return chassis.getPosition().x;
	}

	/**
	 * x, y and radius are pixels, converted to metres. A radius of 26.75 becomes about 0.67 m.
	 */
	private Body createWheel(World world, float radius, float density,
			float restitution, float friction, float x, float y, boolean sensor) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(new Vector2(x / pixelsPerMeter, y / pixelsPerMeter));
		Body wheel;
		wheel = world.createBody(bodyDef);
		FixtureDef fixtureDefinition = new FixtureDef();
		fixtureDefinition.density = density;
		fixtureDefinition.friction = friction;
		fixtureDefinition.restitution = restitution;
		fixtureDefinition.isSensor = sensor;
		// Every rig fixture uses group -1; fixtures sharing a negative group never collide, so
		// truck parts pass through each other.
		fixtureDefinition.filter.groupIndex = -1;
		CircleShape shape = new CircleShape();
		shape.setRadius(radius / pixelsPerMeter);
		fixtureDefinition.shape = shape;
		fixtureDefinition.filter.groupIndex = -1;
		wheel.createFixture(fixtureDefinition);
		shape.dispose();
		return wheel;
	}

	/**
	 * The rectangle's x and y become the body centre, and its width and height are passed to
	 * setAsBox as half-extents. The 50 x 10 chassis is therefore 2.5 m by 0.5 m.
	 */
	private Body createBox(World world, Rectangle r, float density,
			float restitution, float friction, boolean sensor) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(new Vector2(r.getX() / pixelsPerMeter, r.getY()
				/ pixelsPerMeter));
		Body body;
		body = world.createBody(bodyDef);
		FixtureDef fixtureDefinition = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(r.getWidth() / pixelsPerMeter, r.getHeight()
				/ pixelsPerMeter);
		fixtureDefinition.shape = shape;
		fixtureDefinition.density = density;
		fixtureDefinition.restitution = restitution;
		fixtureDefinition.friction = friction;
		fixtureDefinition.isSensor = sensor;
		fixtureDefinition.filter.groupIndex = -1;
		body.createFixture(fixtureDefinition);
		shape.dispose();
		return body;
	}

	/**
	 * The anchor is the centre of bodyTo, so the wheel spins about its own centre relative to the
	 * suspension block it hangs from.
	 */
	private static RevoluteJoint createMotorJoint(World world,
			Body bodyFrom, Body bodyTo, boolean motor, float torque) {
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(bodyTo, bodyFrom, bodyTo.getWorldCenter());
		def.enableMotor = motor;
		def.motorSpeed = 0;
		def.maxMotorTorque = torque;
		def.collideConnected = false;
		return (RevoluteJoint) world.createJoint(def);
	}

	/**
	 * The joint motor starts with the default zero max force, so the block slides freely within
	 * the limits until updateSprites sets a force.
	 */
	private static PrismaticJoint createSuspensionJoint(World world,
			Body chassis, Body block, Vector2 anchor, Vector2 axis) {
		PrismaticJointDef def = new PrismaticJointDef();
		def.initialize(chassis, block, anchor, axis);
		def.enableLimit = true;
		def.enableMotor = true;
		// Limits in metres along the axis: up to 0.3 m one way and 0.125 m the other.
		def.lowerTranslation = -.3f;
		def.upperTranslation = .125f;
		def.collideConnected = false;
		return (PrismaticJoint) world.createJoint(def);
	}

	/**
	 * Creates all bodies and joints around the pixel point (sX, sY). Rear parts go on the left
	 * suspension and front parts on the right.
	 */
	private void build(float sX, float sY) {
		Rectangle r = new Rectangle(sX, sY, 50, 10);
		chassis = createBox(world, r, 2f, 0f, 1.f, false);
		chassis.setUserData("Frame");
		chassis.setAngularDamping(frameAngularDamping);

		// With zero offsets this centres the left block at about (sX - 48.75, sY - 29.49) px.
		r = new Rectangle(
				(float) (-37.5 - spawnOffsetX - 22.5
						* Math.cos(Math.PI / 3.f) + sX),
				(float) (-10 - spawnOffsetY - 22.5
						* Math.sin(Math.PI / 3.f) + sY), 13.3f, 3.35f);
		leftSuspension = createBox(world, r, 1.f, 0.2f, 0.5f, true);
		leftSuspension.setUserData("Bike");

		// Left slide axis is (-0.5, 0.866) and right is (0.5, 0.866), each 60 degrees from
		// horizontal and tilted outward.
		Vector2 axis = new Vector2(
				-(float) Math.cos(Math.PI / 3.f),
				(float) Math.sin(Math.PI / 3.f));
		axis.nor();
		leftSuspensionJoint = createSuspensionJoint(
				world, chassis, leftSuspension,
				leftSuspension.getWorldCenter(), axis);

		r = new Rectangle(
				(float) (37.5 + spawnOffsetX + 22.5
						* Math.cos(-Math.PI / 3.f) + sX),
				(float) (-10 - spawnOffsetY - 22.5
						* Math.sin(Math.PI / 3.f) + sY), 13.3f, 3.35f);
		rightSuspension = createBox(world, r, 1.f, 0.2f, 0.5f, true);
		rightSuspension.setUserData("Bike");

		axis = new Vector2(
				(float) Math.cos(Math.PI / 3.f),
				(float) Math.sin(Math.PI / 3.f));
		axis.nor();
		rightSuspensionJoint = createSuspensionJoint(
				world, chassis, rightSuspension,
				rightSuspension.getWorldCenter(), axis);

		// Wheel radius is baseRadius plus wheelRadius. The very high friction keeps the tyres from
		// sliding on the ground.
		rearWheel = createWheel(world, baseRadius + wheelRadius,
				rearWheelDensity, wheelRestitution, 100000, sX - 44.5f
						- spawnOffsetX, sY - 30 - spawnOffsetY, false);
		rearWheel.setUserData("Bike");
		rearWheel.setAngularDamping(1);
		rearMotorJoint = createMotorJoint(world, leftSuspension,
				rearWheel, true, 25);

		frontWheel = createWheel(world, baseRadius + wheelRadius,
				frontWheelDensity, wheelRestitution, 100000, sX + 44.5f
						+ spawnOffsetX, sY - 30 - spawnOffsetY, false);
		frontWheel.setUserData("Bike");
		frontWheel.setAngularDamping(1);
		frontMotorJoint = createMotorJoint(world,
				rightSuspension, frontWheel, true, 25);

		// Slightly larger sensor circles around the wheels
		rightWheelGuard = createWheel(world, wheelRadius + baseRadius
				* 1.2f, 0, 0, 0, sX + 44.5f + spawnOffsetX, sY - 30 - spawnOffsetY,
				true);
		// Guard radius is wheelRadius + 1.2 * baseRadius, so 32.1 px without extra radius, against
		// a wheel radius of 26.75.
		leftWheelGuard = createWheel(world, wheelRadius + baseRadius
				* 1.2f, 0, 0, 0, sX - 44.5f - spawnOffsetX, sY - 30 - spawnOffsetY,
				true);

		// Motorless joints that keep each guard on its block. They are not stored, so respawn
		// removes them only as part of their bodies.
		createMotorJoint(world, rightSuspension,
				rightWheelGuard, false, 0);
		createMotorJoint(world, leftSuspension,
				leftWheelGuard, false, 0);
	}

	/**
	 * A non-zero direction ramps throttle and drives both motors. Zero lets throttle decay and
	 * switches the motors off so the wheels roll freely.
	 */
	public void drive(float direction) {
		if (direction != 0) {
			rearMotorJoint.enableMotor(true);
			frontMotorJoint.enableMotor(true);
			// Throttle can pass the cap by one step: for skin 0 it goes 7.995 to 8.19, then stops
			// rising.
			if (throttle < maxThrottles[skinIndex])
				throttle += throttleRate;
			// Both wheels get half of pi times throttle; at 8.19 that is about 12.86 rad/s.
			float speed = (float) (Math.PI * throttle * direction);
			rearMotorJoint.setMotorSpeed(speed * .5f);
			frontMotorJoint.setMotorSpeed(speed * .5f);
		} else {
			// Throttle can end slightly below zero, for example 0.3 becomes -0.285, and the next
			// ramp starts from there.
			if (throttle > 0)
				throttle -= throttleRate * 3;
			rearMotorJoint.enableMotor(false);
			frontMotorJoint.enableMotor(false);
		}
	}

	/**
	 * Centres sprites on the body positions in world metres without the pixelsPerMeter scale. It
	 * draws frame, then shadow, then wheel, so each wheel lies over its shadow, and it always
	 * returns true.
	 */
	public boolean render(SpriteBatch batch) {

		float truckX = chassis.getPosition().x;
		float truckY = chassis.getPosition().y;

		frameSprite.setPosition(truckX - frameSprite.getWidth() / 2,
				truckY - frameSprite.getHeight() / 2);
		frameSprite.draw(batch);

		float wheelX = rearWheel.getPosition().x;
		float wheelY = rearWheel.getPosition().y;

		// The y position is centred with the width, so a non-square wheel sprite would sit off
		// centre vertically.
		rearWheelAltSprite.setPosition(wheelX - rearWheelAltSprite.getWidth()
				/ 2 + .1f, wheelY - rearWheelAltSprite.getWidth() / 2);
		rearWheelAltSprite.draw(batch);
		rearWheelSprite.setPosition(wheelX - rearWheelSprite.getWidth() / 2,
				wheelY - rearWheelSprite.getWidth() / 2);
		rearWheelSprite.draw(batch);
		wheelX = frontWheel.getPosition().x;
		wheelY = frontWheel.getPosition().y;
		
		frontWheelAltSprite.setPosition(wheelX
				- frontWheelAltSprite.getWidth() / 2 + .1f, wheelY
				- frontWheelAltSprite.getWidth() / 2);
		frontWheelAltSprite.draw(batch);
		frontWheelSprite.setPosition(wheelX - frontWheelSprite.getWidth() / 2,
				wheelY - frontWheelSprite.getWidth() / 2);
		frontWheelSprite.draw(batch);

		return true;
	}
	
	/**
	 * Same as render except the shadow sprites are shifted 0.2 left instead of 0.1 right.
	 */
	public boolean renderShifted(SpriteBatch batch) {

		float truckX = chassis.getPosition().x;
		float truckY = chassis.getPosition().y;

		frameSprite.setPosition(truckX - frameSprite.getWidth() / 2,
				truckY - frameSprite.getHeight() / 2);
		frameSprite.draw(batch);

		float wheelX = rearWheel.getPosition().x;
		float wheelY = rearWheel.getPosition().y;

		rearWheelAltSprite.setPosition(wheelX - rearWheelAltSprite.getWidth()
				/ 2 + -.2f, wheelY - rearWheelAltSprite.getWidth() / 2);
		rearWheelAltSprite.draw(batch);
		rearWheelSprite.setPosition(wheelX - rearWheelSprite.getWidth() / 2,
				wheelY - rearWheelSprite.getWidth() / 2);
		rearWheelSprite.draw(batch);
		wheelX = frontWheel.getPosition().x;
		wheelY = frontWheel.getPosition().y;
		
		frontWheelAltSprite.setPosition(wheelX
				- frontWheelAltSprite.getWidth() / 2 + -.2f, wheelY
				- frontWheelAltSprite.getWidth() / 2);
		frontWheelAltSprite.draw(batch);
		frontWheelSprite.setPosition(wheelX - frontWheelSprite.getWidth() / 2,
				wheelY - frontWheelSprite.getWidth() / 2);
		frontWheelSprite.draw(batch);

		return true;
	}

	/**
	 * Draws only the wheels, moved by (-0.75, 0.3), with shadows shifted 0.2 left; the frame is
	 * not drawn.
	 */
	public boolean renderRider(SpriteBatch batch) {

		float shiftX = -.75f;
		float shiftY = .3f;
		float wheelX = rearWheel.getPosition().x + shiftX;
		float wheelY = rearWheel.getPosition().y + shiftY;

		rearWheelAltSprite.setPosition(wheelX - rearWheelAltSprite.getWidth()
				/ 2 + -.2f, wheelY - rearWheelAltSprite.getWidth() / 2);
		rearWheelAltSprite.draw(batch);
		rearWheelSprite.setPosition(wheelX - rearWheelSprite.getWidth() / 2,
				wheelY - rearWheelSprite.getWidth() / 2);
		rearWheelSprite.draw(batch);
		
		wheelX = frontWheel.getPosition().x + shiftX;
		wheelY = frontWheel.getPosition().y + shiftY;
		
		frontWheelAltSprite.setPosition(wheelX
				- frontWheelAltSprite.getWidth() / 2 + -.2f, wheelY
				- frontWheelAltSprite.getWidth() / 2);
		frontWheelAltSprite.draw(batch);
		frontWheelSprite.setPosition(wheelX - frontWheelSprite.getWidth() / 2,
				wheelY - frontWheelSprite.getWidth() / 2);
		frontWheelSprite.draw(batch);

		return true;
	}

	/**
	 * Radians become degrees for the sprites and metres become pixels. It also updates the
	 * rotation that isUpsideDown reads.
	 */
	public void updateSprites() {

		float angle = (float) (chassis.getAngle() / Math.PI * 180.f);

		Vector2 offset = new Vector2();
		// This offset turns with the chassis; at angle 0 it moves the frame sprite 5 px right and
		// 5 px down.
		offset.x += 5.f;
		offset.y -= 5.f;

		Vector2 v2 = rotateVector(offset, chassis.getAngle());

		Vector2 newPos = chassis.getPosition();

		frameSprite.setPosition(pixelsPerMeter
				* newPos.x - frameSprite.getWidth() / 2 + v2.x,
				pixelsPerMeter * newPos.y - frameSprite.getHeight() / 2 + v2.y);
		frameSprite.setRotation(angle);

		newPos = frontWheel.getPosition();
		frontWheelSprite.setPosition(
				pixelsPerMeter * newPos.x - frontWheelSprite.getWidth() / 2,
				pixelsPerMeter * newPos.y - frontWheelSprite.getHeight() / 2);
		// Each wheel and its shadow share the wheel body's rotation; the shadow sits 5 px to the
		// right.
		angle = (float) (frontWheel.getAngle() / Math.PI * 180.f);
		frontWheelSprite.setRotation(angle);
		frontWheelAltSprite.setPosition(pixelsPerMeter * newPos.x
				- frontWheelAltSprite.getWidth() / 2 + 5,
				pixelsPerMeter * newPos.y - frontWheelAltSprite.getHeight()
						/ 2);
		frontWheelAltSprite.setRotation(angle);

		angle = (float) (rearWheel.getAngle() / Math.PI * 180.f);
		newPos = rearWheel.getPosition();

		rearWheelSprite.setPosition(pixelsPerMeter * newPos.x
				- rearWheelSprite.getWidth() / 2,
				pixelsPerMeter * newPos.y - rearWheelSprite.getHeight() / 2);
		rearWheelSprite.setRotation(angle);
		rearWheelAltSprite.setPosition(pixelsPerMeter * newPos.x
				- rearWheelAltSprite.getWidth() / 2 + 5, pixelsPerMeter
				* newPos.y - rearWheelAltSprite.getHeight() / 2);
		rearWheelAltSprite.setRotation(angle);

		// Spring-like suspension: motor force grows with the joint's displacement
		rightSuspensionJoint
				.setMaxMotorForce((float) (30 + Math.abs(800 * Math.pow(
						rightSuspensionJoint.getJointTranslation(), 2f))));
		// Right motor speed blends its old speed with -10 times the translation. At translation
		// -0.1 from speed 0 it becomes 0.4, pushing back toward 0. The max force is 30 + 800t², or
		// 102 at the -0.3 limit.
		rightSuspensionJoint.setMotorSpeed((float) (.4 * (rightSuspensionJoint
						.getMotorSpeed() - 10 * rightSuspensionJoint
						.getJointTranslation())));
		leftSuspensionJoint
				.setMaxMotorForce((float) (20 + Math.abs(800 * Math.pow(
						leftSuspensionJoint.getJointTranslation(), 2f))));
		// The left side has a softer base force of 20 and a direct speed of -4t, so -0.1 gives 0.4
		// with no memory of the last speed.
		leftSuspensionJoint.setMotorSpeed(-4 * leftSuspensionJoint
				.getJointTranslation());
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * Rebuilds the rig at a new pixel point with the same offsets. Sprites, skins, throttle and
	 * contact counters are kept. Box2D does not allow destroying bodies during World.step or its
	 * callbacks, so this must be called outside them.
	 */
	public void respawn(float sX, float sY) {

		// Stored joints go before their bodies; the untracked guard joints go with their guard
		// bodies.
		world.destroyJoint(leftSuspensionJoint);
		world.destroyJoint(rightSuspensionJoint);
		world.destroyJoint(rearMotorJoint);
		world.destroyJoint(frontMotorJoint);
		world.destroyBody(chassis);
		world.destroyBody(rightSuspension);
		world.destroyBody(frontWheel);
		world.destroyBody(leftSuspension);
		world.destroyBody(rearWheel);
		world.destroyBody(rightWheelGuard);
		world.destroyBody(leftWheelGuard);
		build(sX, sY);
	}

	/**
	 * Target for checkCrush; it is null until setCrushHandler is called.
	 */
	private LevelWorld crushHandler;
	public void setCrushHandler(LevelWorld crushHandler) {
		this.crushHandler = crushHandler;
	}
}
