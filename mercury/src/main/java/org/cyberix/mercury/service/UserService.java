/*
 * Serves the hotspot-user gRPC calls. Most methods turn the request into a UserId or User, check
 * it with Validator, apply the change through UserCrud or StatDao, record it with EventLogger and
 * send one response on the observer. Creation merges the attributes of the user's tariff before
 * storing. Edit and rename also report to the SORM logger when the sorm3Enabled property is set,
 * reading stat attributes around the change. Results that are not failures, such as a missing user
 * or no matching logins, come back as a code inside the response, built by createStatusResponse.
 */
package org.cyberix.mercury.service;

import grpc.Attribute;
import grpc.CreateUserRequest;
import grpc.DataUserResponse;
import grpc.EditUserRequest;
import grpc.FindUsersLoginsByAttributeRequest;
import grpc.HotspotUserId;
import grpc.HotspotUserIdRequest;
import grpc.HotspotUserResponse;
import grpc.NoOperatorAttribute;
import grpc.OptionalUserLoginsResponse;
import grpc.OptionalUserResponse;
import grpc.RemoveAttrRequest;
import grpc.RenameUserRequest;
import grpc.StatusResponse;
import grpc.UserLoginsResponse;
import grpc.UserServiceGrpc;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.RadiusDatabase;
import org.cyberix.mercury.UserCrud;
import org.cyberix.mercury.Validator;
import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.enums.TariffAttributeType;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.logging.EventLogger;
import org.cyberix.mercury.logging.SormLogger;
import org.cyberix.mercury.object.Tariff;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.AttributeFactory;
import org.cyberix.mercury.object.attr.TariffAttribute;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lognet.springboot.grpc.GRpcService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * gRPC endpoint for hotspot users. Failures other than CyberixException are logged with the request
 * id and rethrown as RuntimeException, so no response is sent on those paths, except where a
 * finally block sends it.
 */
@GRpcService
public class UserService extends UserServiceGrpc.UserServiceImplBase implements MercuryService {
    private static final Logger logger = LoggerFactory.getLogger(UserService.class);

    /**
     * Converts attributes in both directions: gRPC attribute messages into internal attributes
     * (getAttributeList, createAttribute) and back (getAttrList).
     */
    private final AttributeFactory attributeFactory;
    private final Validator validator;
    private final UserCrud userCrud;
    private final StatDao statDao;
    private final TariffDao tariffDao;
    /**
     * Only called when sormEnabled is true, and any failure it throws is logged and not passed on
     * to the caller.
     */
    private final SormLogger sormReporter;
    private final EventLogger eventLogger;
    /**
     * Read once from the sorm3Enabled property. When false, edit and rename skip both the stat
     * reads and the reports.
     */
    private final boolean sormEnabled;

    @Autowired
    public UserService(RadiusDatabase database, AttributeFactory attributeFactory, Validator validator,
                       UserCrud userCrud, SormLogger sormReporter, EventLogger eventLogger,
                       @Value("${sorm3Enabled}") boolean sormEnabled) {
        this.attributeFactory = attributeFactory;
        this.validator = validator;
        this.userCrud = userCrud;
        // Both DAOs are taken from the database object once, at construction, and reused by every
        // call.
        this.statDao = database.getStat();
        this.tariffDao = database.getTariffs();
        this.sormReporter = sormReporter;
        this.eventLogger = eventLogger;
        this.sormEnabled = sormEnabled;
    }

    /**
     * Builds the User from the request, validates it, folds in tariff attributes when a tariff
     * code is set, then stores it. The empty StatusResponse is sent only after storing and event
     * logging both succeed. A failure in event logging after userCrud.create therefore leaves the
     * user stored while the call ends in an exception.
     */
    @Override
    public void createHotspotUser(final CreateUserRequest request, final StreamObserver<StatusResponse> responseObserver){
        final var user = createUser(request.getHotspotUser());
        final var attrList = request.getHotspotUser().getAttributeList();
        final var responseBuilder = StatusResponse.newBuilder();
        // An Cyberix-User-Deactivated attribute whose value is "false" is dropped, so a user created
        // as active stores no deactivation attribute.
        final var radiusAttrList = attributeFactory.getAttributeList(attrList).stream()
                .filter(attr ->
                        !(attr.getName().equals("Cyberix-User-Deactivated") && attr.getValue().equals(Boolean.FALSE.toString())))
                .collect(Collectors.toList());
        user.setAttributes(radiusAttrList);
        try{
            // Validation sees only the request attributes, because the tariff merge runs after it.
            validator.checkRadiusUserCreation(user);
            // A null, empty or whitespace-only tariff code skips the tariff lookup, and the user
            // keeps only the request attributes.
            if (StringUtils.isNotBlank(user.getTariffCode())){
                modifyAttributes(user, tariffDao.getTariff(user.getTariffCode()));
            }
            userCrud.create(user);
            logger.info("User created. username:" + user.getUserName() + " domain:" + user.getDomain() +
                    ". Request id:" + getRequestId());
            eventLogger.logUserCreated(user);
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }catch (Exception ex){
            logger.error("Failed to create user. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Validates the full id, deletes, logs the event, then replies with an empty StatusResponse.
     * Any failure is rethrown and nothing is sent.
     */
    @Override
    public void deleteHotspotUser(final HotspotUserIdRequest request, final StreamObserver<StatusResponse> responseObserver){
        final var hotspotUserId = request.getHotspotUserId();
        final var name = hotspotUserId.getUsername();
        final var domain = hotspotUserId.getDomain();
        final var userId = new UserId(name, domain);
        final var responseBuilder = StatusResponse.newBuilder();
        try{
            validator.checkRadiusUserId(userId);
            userCrud.delete(userId);
            logger.debug("User deleted. username:" + name + " domain:" + domain + ". Request id:" + getRequestId());
            eventLogger.logUserDeleted(userId);
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }catch (Exception ex){
            logger.error("Failed to delete user. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only the user name is validated here, not the domain. A missing user is not treated as an
     * error: when retrieve returns null, the response carries NO_SUCH_USER with that code's
     * default message for this id. Exceptions from validation or lookup are rethrown before
     * anything is sent.
     */
    @Override
    public void retrieveHotspotUser(final HotspotUserIdRequest request, final StreamObserver<DataUserResponse> responseObserver){
        final var userId = createUserId(request.getHotspotUserId());
        final var responseBuilder = DataUserResponse.newBuilder();
        User user;
        try {
            validator.checkUserName(userId.getName());
            user = userCrud.retrieve(userId);
        }catch (Exception ex){
            logger.error("Failed to retrieve user. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }
        if (user != null){
            responseBuilder.setUser(createUserResponse(user));
        }else{
            responseBuilder.setCode(createStatusResponse(StatusCode.NO_SUCH_USER,
                    StatusCode.NO_SUCH_USER.getDefaultMessage(userId)));
        }
        responseObserver.onNext(responseBuilder.build());
        responseObserver.onCompleted();
    }

    /**
     * The request attributes act as a change set on a bare User that holds just the id. The stored
     * user is read before and after userCrud.edit, so the event log gets both states.
     * returningUser chooses whether success returns the whole edited user or an empty status.
     */
    @Override
    public void editHotspotUser(final EditUserRequest request, final StreamObserver<OptionalUserResponse> responseObserver) {
        final var returningUser = request.getReturningUser();
        final var userId = createUserId(request.getUserId());
        final User editedUser = new User(userId.getName(), userId.getDomain());
        final var onChangeAttrs = attributeFactory.getAttributeList(request.getAttributeList());
        editedUser.setAttributes(onChangeAttrs);
        final var responseBuilder = OptionalUserResponse.newBuilder();
        try {
            validator.checkRadiusUserEditing(editedUser);
            final var oldUser = userCrud.retrieve(userId);
            // Stat attributes are read only when reporting is on; otherwise oldStat and newStat
            // stay null and are never passed anywhere.
            final var oldStat = sormEnabled ? statDao.getAttributes(userId) : null;
            userCrud.edit(editedUser);
            // The response and the event log use this re-read user, not editedUser, which holds
            // only the changed attributes.
            final var newUser = userCrud.retrieve(userId);
            if (returningUser) {
                responseBuilder.setDataResponse(DataUserResponse.newBuilder().setUser(createUserResponse(newUser)));
            } else {
                responseBuilder.setStatusResponse(StatusResponse.newBuilder());
            }
            final var newStat = sormEnabled ? statDao.getAttributes(userId) : null;
            logger.info("User edited. " + userId + " updated:"
                    + StringUtils.join(onChangeAttrs, ",") + ". Request id:" + getRequestId());
            eventLogger.logUserChanged(oldUser, newUser, onChangeAttrs);
            if (sormEnabled) {
                // A reporting failure is logged and swallowed. The edit still counts as
                // successful, and the response already set is sent.
                try {
                    sormReporter.logAbonentChanged(userId, oldStat, newStat);
                } catch (Exception ex) {
                    logger.error("Failed to send SORM abonent changelog. Request id:" + getRequestId(), ex);
                }
            }
        } catch (Exception e) {
            logger.error("Failed to edit user. Request id:" + getRequestId(), e);
            // An CyberixException becomes an error code inside the response, in the same branch,
            // data or status, that returningUser selects for success.
            if (e instanceof CyberixException cyberixEx) {
                final var statusResponse = createStatusResponse(cyberixEx.getCode(), cyberixEx.getMessage());
                if (returningUser)
                    responseBuilder.setDataResponse(DataUserResponse.newBuilder().setCode(statusResponse));
                else
                    responseBuilder.setStatusResponse(StatusResponse.newBuilder().setCode(statusResponse));
            } else {
                // Before this propagates, the finally block still sends whatever the builder
                // holds. That is an empty response if the failure came early, or the success
                // response if it came after the response was set.
                throw new RuntimeException(e);
            }
        } finally {
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }
    }

    /**
     * Renames within the same domain. The old id is checked first, then the new name, then that
     * the new id does not already exist, and only then is the store changed.
     */
    @Override
    public void renameHotSpotUser(final RenameUserRequest request, StreamObserver<StatusResponse> responseObserver){
        final var hotspotUserId = request.getUserId();
        final var domain = hotspotUserId.getDomain();
        final var newUsername = request.getNewUsername();
        final var oldUserId = createUserId(hotspotUserId);
        final StatusResponse.Builder responseBuilder = StatusResponse.newBuilder();
        try{
            validator.checkRadiusUserId(oldUserId);
            validator.checkUserName(newUsername);
            final var newUserId = new UserId(newUsername, domain);
            validator.checkUserNotExists(newUserId, true);
            userCrud.renameUser(oldUserId, newUsername);
            eventLogger.logUsernameChanged(oldUserId, newUserId);
            if (sormEnabled){
                try{
                    // Read under the new id, because the rename is already stored by this point.
                    final var attrs = statDao.getAttributes(newUserId);
                    sormReporter.logAbonentRenamed(oldUserId, newUserId, attrs);
                }catch (Exception ex){
                    logger.error("Failed to send SORM abonent changelog. Request id:" + getRequestId(), ex);
                }
            }
        }catch (CyberixException cyberixException){
            logger.error("Failed to rename user. Request id:" + getRequestId(), cyberixException);
            final var code = cyberixException.getCode();
            // Unlike edit, the detail here is the code's default message for the old id, not the
            // exception's own message.
            responseBuilder.setCode(createStatusResponse(code, code.getDefaultMessage(hotspotUserId)));
            // The finally block still runs after this return, so the response carrying this code
            // is sent.
            return;
        }catch (Exception ex){
            logger.error("Failed to rename user. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }finally {
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }
    }

    /**
     * Passes the request's attribute name and value, as a single attribute, to
     * userCrud.findUsersLoginsByAttribute for one domain. Matching logins are returned as a data
     * response.
     */
    @Override
    public void findUsersLoginsByAttribute(FindUsersLoginsByAttributeRequest request, StreamObserver<OptionalUserLoginsResponse> responseObserver) {
        final var domain = request.getDomain();
        final var searchAttr = request.getSearchAttr();
        final var responseBuilder = OptionalUserLoginsResponse.newBuilder();
        try{
            final var attrName = searchAttr.getName();
            final var attrValue = searchAttr.getValue();
            final var userAttribute = attributeFactory.createAttribute(attrName, "", attrValue);
            final var logins = userCrud.findUsersLoginsByAttribute(domain, userAttribute);

            // An empty result becomes a USER_NOT_FOUND status instead of an empty login list. The
            // response therefore holds either logins or that code.
            if (!logins.isEmpty()) {
                final var userLoginResponse = UserLoginsResponse.newBuilder();
                userLoginResponse.addAllLogins(logins);
                responseBuilder.setDataResponse(userLoginResponse);
            }else {
                logger.debug("Users not found");
                final var statusResponse = StatusResponse.newBuilder();
                statusResponse.setCode(createStatusResponse(StatusCode.USER_NOT_FOUND,
                        StatusCode.USER_NOT_FOUND.getDefaultMessage()));
                responseBuilder.setStatusResponse(statusResponse);
            }
        }catch (Exception ex){
            logger.error("Failed to find radius user by attribute. Request id: " + getRequestId(), ex);
            throw new RuntimeException(ex);
        }finally {
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }
    }

    /**
     * Each attribute is built from its name alone, with null for the other two arguments. The
     * whole list is checked as removable before anything is changed, and it is removed in a single
     * userCrud call.
     */
    @Override
    public void removeUserAttributes(final RemoveAttrRequest request, final StreamObserver<StatusResponse> responseObserver){
        final var hotspotUserId = request.getHotspotUserId();
        final var userId = UserId.fromHotspot(hotspotUserId);
        final var attrNames = request.getAttributeList();
        final var removedAttrs = attrNames.stream().map(name ->
                attributeFactory.createAttribute(name, null, null)).collect(Collectors.toList());
        final var responseBuilder = StatusResponse.newBuilder();
        try{
            validator.checkRadiusUserId(userId);
            validator.checkRemovableAttributes(removedAttrs);
            userCrud.removeUserAttributes(userId, removedAttrs);
            logger.debug("Removed user attributes. " + userId + " removedAttributes:" +
                    StringUtils.join(attrNames, ",") + ". Request id:" + getRequestId());
            // The event receives the same attribute objects that were removed, not the raw names.
            eventLogger.logUserAttributesRemoved(userId, removedAttrs);
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }catch (Exception ex){
            logger.error("Failed to remove radius user attributes. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Touches only the stat store, not UserCrud, and records no event; the reply is an empty
     * StatusResponse.
     */
    @Override
    public void updateUserActivity(final HotspotUserIdRequest request, final StreamObserver<StatusResponse> responseObserver){
        final var hotspotUserId = request.getHotspotUserId();
        final var userId = UserId.fromHotspot(hotspotUserId);
        final var responseBuilder = StatusResponse.newBuilder();
        try{
            validator.checkRadiusUserId(userId);
            statDao.updateUserActivity(userId);
            logger.debug("Updated user activity. " + userId + ". Request id:" + getRequestId());
            responseObserver.onNext(responseBuilder.build());
            responseObserver.onCompleted();
        }catch (Exception ex){
            logger.error("Failed to update radius user activity. Request id:" + getRequestId(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Merges the tariff into the user in place. The state and state-begin-date reply attributes
     * are removed first, then the tariff's reply attributes are added. For a hotspot tariff, the
     * traffic and work-time limits are removed after that merge, which drops limits from both the
     * request and the tariff. The attributes of scenario 1 are then added in their place.
     */
    private static void modifyAttributes(final User user, final Tariff tariff){
        user.removeAttribute(UserAttributeType.REPLY, "Cyberix-User-State");
        user.removeAttribute(UserAttributeType.REPLY, "Cyberix-State-Begin-Date");
        final var replyTariffAttrs = tariff.getAttrsByType(TariffAttributeType.REPLY);
        user.addAttributesFromTariff(replyTariffAttrs);
        if (tariff.isHotspot()) {
            //убираем эти, потому что надо отталкиваться от сценария
            user.removeAttribute(UserAttributeType.REPLY, "Cyberix-Traffic-Limit");
            user.removeAttribute(UserAttributeType.REPLY, "Cyberix-Work-Time-Limit");
            final var scenarioAttributes = tariff.getScenarioAttributes(1);
            user.addAttributesFromTariff(scenarioAttributes);
        }
    }

    /**
     * Maps the user into the gRPC shape, with attributes split into check, common and reply lists.
     * A null or empty tariff code is sent as "", because generated protobuf setters reject null.
     */
    @NotNull
    private HotspotUserResponse createUserResponse(@NotNull User user){
        final var checkAttrList = attributeFactory.getAttrList(
                user.getAttributesByType(UserAttributeType.CHECK));
        final var commonAttrList = attributeFactory.getAttrList(
                user.getAttributesByType(UserAttributeType.COMMON));
        final var replyAttrList = attributeFactory.getAttrList(
                user.getAttributesByType(UserAttributeType.REPLY));
        return HotspotUserResponse.newBuilder()
                .setUsername(user.getUserName())
                .setDomain(user.getDomain())
                .setTariffCode(StringUtils.defaultIfEmpty(user.getTariffCode(), ""))
                .setVerificationWay(user.getVerificationWay())
                .addAllCheckAttrs(checkAttrList)
                .addAllCommonAttrs(commonAttrList)
                .addAllReplyAttrs(replyAttrList)
                .build();
    }

    /**
     * The detail falls back to the code's default message only when it is null; an empty string is
     * kept as is. For example, createStatusResponse(USER_NOT_FOUND, null) carries USER_NOT_FOUND's
     * numeric code and its default message. A builder is returned so callers can pass it straight
     * to setCode.
     */
    public static grpc.StatusCode.Builder createStatusResponse(@NotNull StatusCode code, @Nullable String detail){
        return grpc.StatusCode.newBuilder()
                .setCode(code.getCode())
                .setDetail(detail != null ? detail : code.getDefaultMessage());
    }
}
